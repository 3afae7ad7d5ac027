package com.renvefen.view;

/**
 * 监听器
 */
public interface OnChangedListener {
    /**
     * 监听函数
     *
     * @param checkState 状态
     */
    public void OnChanged(String tag, boolean checkState);
}
