package com.cyrerio.util;

public final class R {
    public static final class attr {
        public static int alertBtBackground=0x7f010005;
        /**  imgbutton的字体颜色
         */
        public static int alertBtColor=0x7f010006;
        /**  imgbutton的字体大小
         */
        public static int alertBtSize=0x7f010007;
        /**  imgbutton的宽度
         */
        public static int alertBtWidth=0x7f010008;
        /**  imgbutton的高度
         */
        public static int alertBtHeight=0x7f010009;
        /**  提示的图片
         */
        public static int alertImg=0x7f01000a;
        /**  textview的字体颜色
         */
        public static int alertTvColor=0x7f010002;
        /**  textview的字体大小
         */
        public static int alertTvSize=0x7f010003;
        /** 提示文本
         */
        public static int alertTvText=0x7f010001;
        public static int alertBtText=0x7f010004;
        /** Sets the stroke width of the circular progress bar in pixel.
         */
        public static int borderWidth=0x7f010000;
    }
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines.
         */
        public static int activity_horizontal_margin=0x7f030000;
    }
    public static final class drawable {
        public static int a=0x7f020000;
        public static int ic_launcher=0x7f020001;
    }
    public static final class styleable {
        public static final int[] AbPullToRefreshView={
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a
        };
        /**
          <p>Includes the following attributes:</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #AbPullToRefreshView_alertBtBackground com.cyrerio.util:alertBtBackground}</code></td><td></td></tr>
          <tr><td><code>{@link #AbPullToRefreshView_alertBtColor com.cyrerio.util:alertBtColor}</code></td><td>  imgbutton的字体颜色</td></tr>
          <tr><td><code>{@link #AbPullToRefreshView_alertBtSize com.cyrerio.util:alertBtSize}</code></td><td>  imgbutton的字体大小</td></tr>
          <tr><td><code>{@link #AbPullToRefreshView_alertBtText com.cyrerio.util:alertBtText}</code></td><td></td></tr>
          <tr><td><code>{@link #AbPullToRefreshView_alertBtWidth com.cyrerio.util:alertBtWidth}</code></td><td> imgbutton的宽度</td></tr>
          <tr><td><code>{@link #AbPullToRefreshView_alertBtHeight com.cyrerio.util:alertBtHeight}</code></td><td> imgbutton的高度</td></tr>
          <tr><td><code>{@link #AbPullToRefreshView_alertImg com.cyrerio.util:alertImg}</code></td><td> 提示的图片</td></tr>
          <tr><td><code>{@link #AbPullToRefreshView_alertTvColor com.cyrerio.util:alertTvColor}</code></td><td>  textview的字体颜色</td></tr>
          <tr><td><code>{@link #AbPullToRefreshView_alertTvSize com.cyrerio.util:alertTvSize}</code></td><td>  textview的字体大小</td></tr>
          <tr><td><code>{@link #AbPullToRefreshView_alertTvText com.cyrerio.util:alertTvText}</code></td><td> 提示文本</td></tr>
          </table>
          @see #AbPullToRefreshView_alertBtBackground
          @see #AbPullToRefreshView_alertBtColor
          @see #AbPullToRefreshView_alertBtSize
          @see #AbPullToRefreshView_alertBtText
          @see #AbPullToRefreshView_alertBtWidth
          @see #AbPullToRefreshView_alertBtHeight
          @see #AbPullToRefreshView_alertImg
          @see #AbPullToRefreshView_alertTvColor
          @see #AbPullToRefreshView_alertTvSize
          @see #AbPullToRefreshView_alertTvText
         */
        public static final int AbPullToRefreshView_alertBtBackground = 4;
        /**
         * <p>This symbol is the offset where the {@link com.cyrerio.util.R.attr#alertBtColor}
         * attribute's value can be found in the {@link #AbPullToRefreshView} array.
         * @attr description
          *  imgbutton的字体颜色
         */
        public static final int AbPullToRefreshView_alertBtColor = 5;
        /**
         * <p>This symbol is the offset where the {@link com.cyrerio.util.R.attr#alertBtSize}
         * attribute's value can be found in the {@link #AbPullToRefreshView} array.
         * @attr description
          *  imgbutton的字体大小
         */
        public static final int AbPullToRefreshView_alertBtSize = 6;
        /**
         * <p>This symbol is the offset where the {@link com.cyrerio.util.R.attr#alertBtText}
         * attribute's value can be found in the {@link #AbPullToRefreshView} array.
         */
        public static final int AbPullToRefreshView_alertBtText = 3;
        /**
         * <p>This symbol is the offset where the {@link com.cyrerio.util.R.attr#alertBtWidth}
         * attribute's value can be found in the {@link #AbPullToRefreshView} array.
         * @attr description
          *  imgbutton的宽度
         */
        public static final int AbPullToRefreshView_alertBtWidth = 7;
        /**
         * <p>This symbol is the offset where the {@link com.cyrerio.util.R.attr#alertBtHeight}
         * attribute's value can be found in the {@link #AbPullToRefreshView} array.
         * @attr description
          *  imgbutton的高度
         */
        public static final int AbPullToRefreshView_alertBtHeight = 8;
        /**
         * <p>This symbol is the offset where the {@link com.cyrerio.util.R.attr#alertImg}
         * attribute's value can be found in the {@link #AbPullToRefreshView} array.
         * @attr description
          *  提示的图片
         */
        public static final int AbPullToRefreshView_alertImg = 9;
        /**
         * <p>This symbol is the offset where the {@link com.cyrerio.util.R.attr#alertTvColor}
         * attribute's value can be found in the {@link #AbPullToRefreshView} array.
         * @attr description
          *  textview的字体颜色
         */
        public static final int AbPullToRefreshView_alertTvColor = 1;
        /**
         * <p>This symbol is the offset where the {@link com.cyrerio.util.R.attr#alertTvSize}
         * attribute's value can be found in the {@link #AbPullToRefreshView} array.
         * @attr description
          *  textview的字体大小
         */
        public static final int AbPullToRefreshView_alertTvSize = 2;
        /**
         * <p>This symbol is the offset where the {@link com.cyrerio.util.R.attr#alertTvText}
         * attribute's value can be found in the {@link #AbPullToRefreshView} array.
         * @attr description
          * alertTvText 提示文本
         */
        public static final int AbPullToRefreshView_alertTvText = 0;
        /**
          Attributes that can be used with a CircularProgress.
          <p>Includes the following attributes:</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #CircularProgress_borderWidth com.cyrerio.util:borderWidth}</code></td><td> Sets the stroke width of the circular progress bar in pixel.</td></tr>
          </table>
          @see #CircularProgress_borderWidth
         */
        public static final int[] CircularProgress={
            0x7f010000
        };
        /**
         * <p>This symbol is the offset where the {@link com.cyrerio.util.R.attr#borderWidth}
         * attribute's value can be found in the {@link #CircularProgress} array.
         * @attr description
          Sets the stroke width of the circular progress bar in pixel.
         */
        public static final int CircularProgress_borderWidth = 0;
    };
}
