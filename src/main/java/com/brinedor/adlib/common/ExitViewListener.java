package com.brinedor.adlib.common;

import com.brinedor.adlib.ui.views.BaseExitView;

public interface ExitViewListener {

    /**
     * @return 自定义的退出界面，返回 null 使用默认界面
     */
    BaseExitView getExitView();
}
