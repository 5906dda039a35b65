// Stand-in for the Facebook SDK 3.x com.facebook.SessionDefaultAudience.
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
