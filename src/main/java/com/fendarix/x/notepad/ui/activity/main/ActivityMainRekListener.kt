package com.fendarix.x.notepad.ui.activity.main

import rek.AdsLoader

// The host activity's side of the ad manager's events.
interface ActivityMainRekListener : AdsLoader
