package com.lanmevel.sunmobile.util;

/**
 * 离散余弦变换的标记接口，实现见FDCT
 */
public interface DCT {
}
