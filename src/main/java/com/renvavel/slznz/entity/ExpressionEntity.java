/*
 * Plain data holder for one expression entry: a resource id paired with a string.
 */
package com.renvavel.slznz.entity;

/**
 * 表情
 */
public class ExpressionEntity {

    public int resId;
    public String character;
}
