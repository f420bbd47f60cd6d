// Stand-in for the cocos2d-x engine's native side, which org.fun.FunctionFactory.callNative hands
// commands to. It runs no scripts; it keeps the script folder that
// "setSearchPath script|PATH|NAME" gives it and answers "getSearchPath" with it.
package org.cocos2dx.lib;

public class Cocos2dxNative {

    private static String searchPath = "";

    public static synchronized String callNative(String name, String command) {
        String[] parts = command.split(" ", 2);
        if ("setSearchPath".equals(parts[0]) && parts.length > 1) {
            String[] args = parts[1].split("\\|");
            if (args.length > 1 && "script".equals(args[0])) {
                searchPath = args[1];
                return "success";
            }
        } else if ("getSearchPath".equals(parts[0])) {
            return searchPath;
        }
        return "";
    }
}
