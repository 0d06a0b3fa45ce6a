package di

/**
 * What App hands out; callers cast it to the component they need.
 */
interface AppComponentBase
