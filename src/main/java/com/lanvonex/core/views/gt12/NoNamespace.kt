package com.lanvonex.core.views.gt12

// A null namespace makes XmlPullParser match any namespace
val NoNamespace: Nothing? = null
