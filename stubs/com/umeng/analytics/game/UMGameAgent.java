// Stand-in for the Umeng game analytics SDK: prints each event with its values and keeps it in order.
package com.umeng.analytics.game;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent {
    public static final List<String> events = new ArrayList<>();

    /**
     * Unlike the real SDK, which uploads each event to Umeng's analytics service, nothing here
     * leaves the process.
     */
    private static void keep(String event) {
        System.out.println("Umeng <- " + event);
        events.add(event);
    }

    public static void startLevel(String level) { keep("startLevel " + level); }

    public static void failLevel(String level) { keep("failLevel " + level); }

    public static void finishLevel(String level) { keep("finishLevel " + level); }

    public static void setPlayerInfo(String id, int level, int sex, String source) {
        keep("setPlayerInfo " + id + " " + level + " " + sex + " " + source);
    }

    public static void buy(String item, int amount, double price) { keep("buy " + item + " " + amount + " " + price); }

    public static void pay(double cash, int coin, int source) { keep("pay " + cash + " " + coin + " " + source); }
}
