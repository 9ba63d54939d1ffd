package com.sohu.player;

/** Stand-in for the Sohu player SDK's DLog: its debug-log switch (this stand-in logs nothing). */
public class DLog {
    public static void setDLog(boolean enable) {
    }
}
