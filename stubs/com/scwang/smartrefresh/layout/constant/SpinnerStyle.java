// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle: how a refresh header/footer moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
