/*
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase.messaging.FirebaseMessaging),
 * which needs Google Play services and Google's servers to issue tokens and deliver messages. It
 * keeps, in the app's own preferences, one token per install (made on the first getToken) and the
 * set of subscribed topics, and answers with completed Tasks from the real play-services-tasks.
 * Messages are not delivered by it: a caller builds a RemoteMessage and hands it to the service.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    public static final String PREFERENCES = "firebase_messaging_stand_in";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TOPICS = "topics";

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    private SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences(PREFERENCES, 0);
    }

    public synchronized Task<String> getToken() {
        String token = preferences().getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences().edit().putString(KEY_TOKEN, token).commit();
        }
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return changeTopic(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return changeTopic(topic, false);
    }

    private synchronized Task<Void> changeTopic(String topic, boolean subscribe) {
        Set<String> topics = new HashSet<>(preferences().getStringSet(KEY_TOPICS, new HashSet<String>()));
        if (subscribe) topics.add(topic);
        else topics.remove(topic);
        preferences().edit().putStringSet(KEY_TOPICS, topics).commit();
        return Tasks.forResult(null);
    }
}
