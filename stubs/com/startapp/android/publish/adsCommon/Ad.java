// Stand-in for StartApp's Ad (no registry here serves the StartApp SDK): the ad handed to listeners.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
