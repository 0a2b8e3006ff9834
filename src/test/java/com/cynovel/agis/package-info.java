/**
 * The app's tests. The stand-in server runs in the test JVM, where Conscrypt (which Robolectric
 * installs first by default) fails the TLS handshake on the JDK's EC parameters, so it stays off.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
package com.cynovel.agis;

import org.robolectric.annotation.ConscryptMode;
