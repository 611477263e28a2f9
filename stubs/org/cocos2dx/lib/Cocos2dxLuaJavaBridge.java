// Stand-in for the Cocos2d-x engine's Lua bridge: prints what Lua would receive and keeps it in order.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> received = new ArrayList<>();

    private static int keep(String call) {
        System.out.println("Lua <- " + call);
        received.add(call);
        return 0;
    }

    /**
     * The engine's version is native and runs the Lua function, while this stub only records it.
     */
    public static int callLuaFunctionWithString(int function, String value) {
        return keep("function " + function + "(" + value + ")");
    }

    public static int callLuaGlobalFunctionWithString(String function, String value) {
        return keep(function + "(" + value + ")");
    }

    public static int releaseLuaFunction(int function) {
        return keep("release " + function);
    }
}
