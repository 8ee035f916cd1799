/*
 * Plain holder with public fields and no logic. Callers read and write the fields directly, and
 * every list stays null until someone assigns it.
 */
package com.evvovo.horoscope.bean;

import java.util.ArrayList;

/**
 * Description:    运势的分析结果
 */

public class FutureResult
{

    public float ratio;
    public float score;

    public ArrayList<Integer> ages;
    public ArrayList<String> career;
    public ArrayList<String> places;

    public String loveAdvice;


    /**
     * 财富期的年龄对应的值
     */
    public ArrayList<String> richAge;
    public ArrayList<Integer> richRatio;

    public ArrayList<String> unsuited;

}
