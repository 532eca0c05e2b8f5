/*
 * Keeps a process-wide list of open activities so that any screen can close another one by
 * instance or by class, or close all of them and end the process. The list lives in the static
 * activityStack, which the first addActivity call creates, so each other method checks it for null
 * first. Entries keep the order they were added in, and an instance that is already present is
 * skipped.
 */
package com.sylario.app.huhu.activity;

import android.app.Activity;

import java.util.LinkedList;

/*
 * 管理activity栈的manager
 */
public class ActivityManager {
    public static LinkedList<Activity> activityStack;
    private static ActivityManager getInstance;

    private ActivityManager(){

    }
    /*
  *   //单例模式
  */
    public static ActivityManager getAppManager(){
        if(getInstance == null){
            getInstance = new ActivityManager();
        }
        return getInstance;
    }
    //添加activiy
    public void addActivity(Activity activity){

        if(activityStack == null){
            //创建一个集合
            activityStack = new LinkedList<Activity>();
            //判断 里面有没有当前的

            if(!activityStack.contains(activity)){

                //向栈中添加当前的activity
                activityStack.add(activity);
            }

        }else{
            if(!activityStack. contains(activity)){
                //向栈中添加当前的ativity
                activityStack.add(activity);
            }

        }
    }

    //获取最后生成的activity的对象
    public Activity getLastActivity(){
        if(null != activityStack){
            // If the list exists but every activity has been removed, getLast throws
            // NoSuchElementException.
            return activityStack.getLast();  //获取集合最后位置的值
        }
        return null;

    }

    //从当前集合中，销毁指定对象
    public void finishActivity(Class<?> cls){
        //先判断栈内是否有数据
        if(activityStack != null){
            Activity finishActivity = null;

            // The loop never breaks, so with two instances of one class the later-added one is
            // finished. With no match, null is passed on and the call does nothing.
            for(Activity  activity  : activityStack){
                if(activity.getClass().equals(cls)){
                    finishActivity = activity;
                }
            }
            //执行销毁操作
            finishActivity(finishActivity);
        }

    }


    //从当前集合中，销毁指定对象
    public void finishActivity(Activity activity){
        //先判断栈内是否有数据
        if(activityStack != null && activity != null){
            //判断当前activity在集合里面是否存在，如果存在就移除
            if(activityStack.contains(activity)){
                //移除当前的activity
                activityStack.remove(activity);
            }
            //结束当前的activity
            activity.finish();
        }

    }

    //把栈内所有activity全部销毁并退出程序

    public void finishAllActivity(){
        if(activityStack != null){
            for(Activity activity : activityStack){

                activity.finish();
            }
            // The process ends only when the list exists; if no activity was ever added, nothing
            // is finished and the process keeps running.
            System.exit(0);

        }
    }



}
