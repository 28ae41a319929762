package com.cyrerio.util.download;

/**
 * 本地数据缓存
 */
public interface LXH_IConfig {

    /**
     * 加载本地配置
     * */
    void loadConfig();

    /**
     * 保存对象
     */
    void setConfig(Object config);

    /**
     * 获取对象
     */
    <T> T getConfig(Class<T> cl);

    /**
     * 是否从本地加载配置文件
     */
    Boolean isLoadConfig();

    /**
     * 设置short值
     */
    void setShort(int index, short value);

    /**
     * 设置int值
     */
    void setInt(int index, int value);

    /**
     * 设置long值
     */
    void setLong(int index, long value);

    /**
     * 设置float值
     */
    void setFloat(int index, float value);

    /**
     * 设置double值
     */
    void setDouble(int index, double value);

    /**
     * 获取short的值
     */
    short getShort(int index, Short defaultValue);

    /**
     * 获取int的值
     */
    int getInt(int index, int defaultValue);

    /**
     * 获取long的值
     */
    long getLong(int index, Long defaultValue);

    /**
     * 获取float的值
     */
    float getFloat(int index, Float defaultValue);

    /**
     * 获取double的值
     */
    double getDouble(int index, Double defaultValue);

    /**
     * 设置String的值
     */
    void setString(int index, String value);

    /**
     * 获取String的值
     */
    String getString(int index, String defultValue);

    /***
     * 设置字节数组
     */
    void setByte(int index, byte[] value);

    /**
     * 获取字节数组
     */
    byte[] getByte(int index, byte[] defultValue);

    /**
     * 设置布尔型
     */
    void setBoolean(int index, Boolean value);

    /**
     * 获取布尔型
     */
    boolean getBoolean(int index, Boolean defultValue);

    /**
     * 设置short值
     */
    void setShort(String key, short value);

    /**
     * 设置int值
     */
    void setInt(String key, int value);

    /**
     * 设置long值
     */
    void setLong(String key, long value);

    /**
     * 设置float值
     */
    void setFloat(String key, float value);

    /**
     * 设置double值
     */
    void setDouble(String key, double value);

    /**
     * 获取short的值
     */
    short getShort(String key, Short defaultValue);

    /**
     * 获取int的值
     */
    int getInt(String key, int defaultValue);

    /**
     * 获取long的值
     */
    long getLong(String key, Long defaultValue);

    /**
     * 获取float的值
     */
    float getFloat(String key, Float defaultValue);

    /**
     * 获取double的值
     */
    double getDouble(String key, Double defaultValue);

    /**
     * 设置String的值
     */
    void setString(String key, String value);

    /**
     * 获取String的值
     */
    String getString(String key, String defultValue);

    /***
     * 设置字节数组
     */
    void setByte(String key, byte[] value);

    /**
     * 获取字节数组
     */
    byte[] getByte(String key, byte[] defultValue);

    /**
     * 设置布尔型
     */
    void setBoolean(String key, Boolean value);

    /**
     * 获取布尔型
     */
    boolean getBoolean(String key, Boolean defultValue);

    /**
     * 移除数据
     */
    void remove(String... keys);

    /**
     * 移除数据
     */
    void remove(String key);

    /**
     * 清除数据
     */
    void clear();

    /**
     * 关闭
     */
    void close();

    /**
     * 开启
     */
    void open();

    /**
     * 是否关闭
     */
    boolean isClosed();


}
