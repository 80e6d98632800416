// Stand-in for the Tencent open SDK's share model: the app only names the type.
package com.tencent.open.yyb;

public class ShareModel {
}
