// Stand-in for com.applovin.impl.sdk.n_2, an obfuscated class of the AppLovin SDK (its SDK core); only passed around.
package com.applovin.impl.sdk

class n_2
