/*
 * Empty abstract type used as the declared type of BehaviorHintsWithSize.proxyHeaders.
 */
package com.app.mlounge.data.providers;

public abstract class ProxyHeadersV2 {
}
