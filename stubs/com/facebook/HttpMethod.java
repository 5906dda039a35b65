// Stand-in for the Facebook SDK 3.x com.facebook.HttpMethod (a parameter type of Request).
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
