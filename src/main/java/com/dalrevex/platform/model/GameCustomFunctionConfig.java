/*
 * Groups three optional content sections of the same type behind plain getters and setters; a
 * section the source leaves out stays null.
 */
package com.dalrevex.platform.model;

/**
 * 游戏自定义功能内容：客服问题、VIP、商城
 */
public class GameCustomFunctionConfig {
    private GameCustomFunctionConfigContent questionContent;
    private GameCustomFunctionConfigContent vipContent;
    private GameCustomFunctionConfigContent mallContent;

    public GameCustomFunctionConfigContent getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(GameCustomFunctionConfigContent questionContent) {
        this.questionContent = questionContent;
    }

    public GameCustomFunctionConfigContent getVipContent() {
        return vipContent;
    }

    public void setVipContent(GameCustomFunctionConfigContent vipContent) {
        this.vipContent = vipContent;
    }

    public GameCustomFunctionConfigContent getMallContent() {
        return mallContent;
    }

    public void setMallContent(GameCustomFunctionConfigContent mallContent) {
        this.mallContent = mallContent;
    }

    /**
     * It declares no fields, so Gson fills nothing into it: an object in the JSON still becomes an
     * empty instance, and its keys are dropped.
     */
    public static class GameCustomFunctionConfigContent {
    }
}
