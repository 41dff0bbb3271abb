/* Stand-in for the channel SDK's init result (the channel SDK is not rebuilt). */
package com.yinhu.sdk;

public class InitResult {
}
