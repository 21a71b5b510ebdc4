package com.drasator;

/**
 * @description 常量
 */
public class C {

}
