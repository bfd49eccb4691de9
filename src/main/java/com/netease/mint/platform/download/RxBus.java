/*
 * Process-wide event bus: post pushes any object into one serialized PublishSubject, and observe
 * filters that stream by class, so subscribers see only events posted after they subscribe.
 * subscribe2 delivers on the Android main thread, and subscriptions can be grouped per subscriber
 * class name and cancelled together.
 */
package com.netease.mint.platform.download;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;

/** 
 * @Description RxJava RxBus

 */
public class RxBus {

    private static volatile RxBus instance;
    private SerializedSubject<Object,Object> bus;
    private HashMap<String,CompositeSubscription> subscriptions;

    private RxBus() {
        //SerializedSubject 保证线程安全

        bus=new SerializedSubject<>(PublishSubject.create());
    }


    public static RxBus getInstance() {

        // The volatile field and second null check under the lock let exactly one thread build the
        // bus.
        if(instance==null){
            synchronized(RxBus.class){
                if(instance==null) {
                    instance = new RxBus();
                }
            }
        }

        return instance;
    }

    public void post(Object obj) {
        bus.onNext(obj);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Subscription subscribe2(Class<T> eventType, Action1<T> onNext, Action1<Throwable> onError) {
        // Events still start on the posting thread; observeOn hands them to the main thread, and
        // onBackpressureBuffer queues them if delivery falls behind.
        return observe(eventType).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }

    /**
     * @Description 注册事件源
     * @param obj  订阅者
     * @param subscription
     */
    public synchronized void addSubscription(Object obj,Subscription subscription){

        // The map is created lazily and guarded by this bus's lock.
        if(subscriptions==null){
            subscriptions =new HashMap<>();
        }
        // Every instance of one class shares this key, and so one CompositeSubscription.
        String key=obj.getClass().getName();
        if(subscriptions.get(key)!=null){
            subscriptions.get(key).add(subscription);
        }else{
            CompositeSubscription compositeSubscription=new CompositeSubscription();
            compositeSubscription.add(subscription);
            subscriptions.put(key,compositeSubscription);
        }

    }

    /**
     * @Description 解除订阅事件
     * @param obj 订阅者
     */
    public synchronized void removeSubscriptions(Object obj){

        if(subscriptions==null){
            return;
        }
        String key=obj.getClass().getName();
        if(subscriptions.containsKey(key)){
            if( subscriptions.get(key)!=null){
                subscriptions.get(key).unsubscribe();
            }
            // The entry is dropped because an unsubscribed CompositeSubscription immediately
            // unsubscribes anything later added to it.
            subscriptions.remove(key);
        }

    }

}
