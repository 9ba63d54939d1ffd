package com.lansalix.video.bean;

import java.util.List;

/**
 * The seats of the user's group, as the server lists them.
 */
public class GroupConsoleListBean {
    public String sts;
    public String msg;
    public List<UserListBean> userList;

    /** One seat. */
    public static class UserListBean {
        public String userId;
        public String userNickName;
    }
}
