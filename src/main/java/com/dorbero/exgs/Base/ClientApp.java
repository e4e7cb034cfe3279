package com.dorbero.exgs.Base;

import android.support.multidex.MultiDexApplication;

import cn.finalteam.galleryfinal.a_2.a_3;
import cn.finalteam.galleryfinal.b_2;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.h;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.FrescoImageLoader;

/**
 * Application subclass that sets the process-wide instance and the shared Volley queue in
 * onCreate; both stay null until then.
 */
public class ClientApp extends MultiDexApplication {
    private static ClientApp instance;
    /**
     * Public and static, so any class can replace it; getRequestQueue returns whatever was last
     * assigned.
     */
    public static RequestQueue requestQueue;

    public static ClientApp getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    private void initLogger() {
        LogUtils.getLogConfig()
                .configAllowLog(false)
                .configTagPrefix("MyApp")
                .configShowBorders(true)
                .configLevel(1);
    }

    private void initChatSdk() {
        EMOptions options = new EMOptions();
        // 添加好友时需要验证
        options.setAcceptInvitationAlways(false);
        // 初始化
        EaseUI.getInstance().init(getApplicationContext(), options);
    }

    private void initImageGallery() {
        h theme = new h.a_2()
                .b(getResources().getColor(R.color.main_green))
                .a(-1)
                .c(-1)
                .d(-1)
                .e(-16777216)
                .i(R.drawable.arrow_left)
                .d(-1)
                .e(getResources().getColor(R.color.main_green))
                .g(getResources().getColor(R.color.main_green))
                .h(getResources().getColor(R.color.litter_green))
                .a();

        b_2 functionConfig = new b_2.a_2()
                .d(true)
                .a(false)
                .b(false)
                .c(false)
                .e(false)
                .f(true)
                .a(8)
                .a();
        FrescoImageLoader mImageLoader = new FrescoImageLoader(getApplicationContext());// 构建图片加载器
        // The application context is passed rather than an activity, so the gallery setup holds no
        // activity.
        GalleryFinal.init(new a_3(getApplicationContext(), mImageLoader, theme)
                .a(functionConfig)// 配置功能
                .a());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any SDK init, so getInstance is non-null for code those calls reach.
        instance = this;
        initChatSdk();
        SDKInitializer.initialize(getApplicationContext());
        // Must stay ahead of initImageGallery, which builds a FrescoImageLoader.
        Fresco.initialize(this);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        initImageGallery();
        // Runs after the SDK setup, so LogUtils calls made earlier use its default config; once
        // this runs, configAllowLog(false) turns LogUtils output off.
        initLogger();

        JPushInterface.setDebugMode(false); 	// 关闭日志
        JPushInterface.init(this);     		// 初始化 JPush

        OkHttpFinal.getInstance().init(new OkHttpFinalConfiguration.Builder().build());
    }
}
