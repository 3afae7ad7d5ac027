// Stand-in for the Tencent Weibo SDK: base type of typed API results.
package com.tencent.weibo.sdk.android.model;

public abstract class BaseVO {
}
