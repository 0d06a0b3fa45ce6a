// Stand-in for com.applovin.sdk.AppLovinSdkConfiguration (the AppLovin SDK); only passed around.
package com.applovin.sdk

class AppLovinSdkConfiguration
