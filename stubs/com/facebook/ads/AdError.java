// Stand-in for Facebook Audience Network's AdError, which no registry here serves.
package com.facebook.ads;

/**
 * No error code or message here, unlike the real class.
 */
public class AdError {
}
