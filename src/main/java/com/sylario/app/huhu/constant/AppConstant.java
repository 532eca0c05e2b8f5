/*
 * Groups player message codes and string keys as constants in the nested PlayerMag class.
 */
package com.sylario.app.huhu.constant;

public interface AppConstant {

    /**
     * A class nested in an interface is implicitly public and static, so code refers to these as
     * AppConstant.PlayerMag.NAME with no instance.
     */
    class PlayerMag{
        /**
         * The five int codes are the distinct values 1 to 5; a new code needs an unused value.
         */
        public static final int PLAY_MAG=1;
        public static final int PLAY_PAUSE=2;
        public static final int PLAY_CHANGE=3;
        public static final int PLAY_STORY_TIMING=4;
        public static final int PLAY_STORY_CHANGE_LOCK=5;
        public static final String STORY_PLAY_COMPLETION="story_play_completion";
        public static final String STORY_PLAY_TIME_END="story_play_time_end";
        public static final String STORY_PLAY_ISTRY="story_play_istry";
        public static final String STORY_TIME="story_time";
        public static final String STORY_TYPE_LOCK="story_type_lock";
        public static final String CHANGE_POSITION="change_position";
        public static final String STORY_PLAY_MAIN="story_play_main";
        public static final String PLAY_SHARE_ADDSCORE="play_share_addscore";
        public static final String LOGIN_LAST_TYPE="login_last_type";
        public static final String LOGIN_LAST_PHONE="login_last_phone";
    }
}
