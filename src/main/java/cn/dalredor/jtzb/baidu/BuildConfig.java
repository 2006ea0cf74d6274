package cn.dalredor.jtzb.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
