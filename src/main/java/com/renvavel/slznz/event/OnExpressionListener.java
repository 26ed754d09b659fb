package com.renvavel.slznz.event;

import com.renvavel.slznz.entity.ExpressionEntity;

/**
 * 选择表情监听
 */
public interface OnExpressionListener {

    /**选择表情*/
    void OnExpressionSelected(ExpressionEntity entity);

    /**移除表情*/
    void OnExpressionRemove();
}
