// Stand-in for com.yandex.mobile.ads.common.ImpressionData (Yandex Mobile Ads SDK); only passed around.
package com.yandex.mobile.ads.common

interface ImpressionData
