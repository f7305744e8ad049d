// Stand-in for Facebook Audience Network's Ad, which no registry here serves: an ad that a listener hears about.
package com.facebook.ads;

/**
 * Empty here; the real interface declares methods such as destroy.
 */
public interface Ad {
}
