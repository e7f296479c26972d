// Stand-in for the Tencent IM SDK's servers: one in-memory IM shared by every user of this
// process. It keeps messages, each user's conversations with unread counts, group members and
// the files behind elements; the login user of V2TIMManager decides whose listeners hear what.
// Messages to a user who is not logged in wait for that user and are delivered at its login.
// The app's server stand-in may push messages with send(..) or sendOnline(..), manage groups as
// any user, hears of each login (the IM's state-change callback to the app's server) and is asked
// before each message a user sends another (which may cost the sender; one the receiver has blocked is refused).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalImServer {
    /** The one error code of the stand-in; the description says what went wrong. */
    public static final int ERR_FAILED = 1;

    private static final LocalImServer INSTANCE = new LocalImServer();

    private final Map<String, V2TIMMessage> messages = new HashMap<>();
    private final Map<String, List<V2TIMMessage>> threads = new HashMap<>();
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, String> files = new HashMap<>();
    /** The one-to-one messages each user not logged in has yet to receive. */
    private final Map<String, List<V2TIMMessage>> offline = new HashMap<>();
    /** Each user's deleted messages, by id. */
    private final Map<String, Set<String>> deleted = new HashMap<>();
    private final ExecutorService transfers = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "im-stand-in-download");
        thread.setDaemon(true);
        return thread;
    });
    private Handler mainHandler;
    private volatile java.util.function.Consumer<String> loginHook;
    private long lastSeq;
    private long lastMsgID;
    private long lastFileID;

    /** One user's view of a conversation. */
    private static final class Conversation {
        final String id;
        final String peer;
        final String groupID;
        int unread;
        long clearedSeq;
        boolean hidden;

        Conversation(String id, String peer, String groupID) {
            this.id = id;
            this.peer = peer;
            this.groupID = groupID;
        }
    }

    private LocalImServer() {
    }

    public static LocalImServer getInstance() {
        return INSTANCE;
    }

    /**
     * Sends a message as sender to a user or, when groupID is set, to a group's members.
     * Returns null, or a description of why nothing was sent.
     */
    public String send(String sender, V2TIMMessage message, String receiver, String groupID) {
        String login;
        boolean loginNew = false;
        boolean loginReceives = false;
        Conversation loginConversation = null;
        synchronized (this) {
            if (sender == null) {
                return "not logged in";
            }
            if (message.seq != 0) {
                return "message already sent";
            }
            Set<String> targets;
            if (groupID != null && !groupID.isEmpty()) {
                if (!groups.containsKey(groupID)) {
                    return "group " + groupID + " not found";
                }
                targets = new LinkedHashSet<>(groups.get(groupID));
                message.groupID = groupID;
            } else if (receiver != null && !receiver.isEmpty()) {
                if (blockHook != null && blockHook.test(receiver, sender)) {
                    return "对方已将你拉黑";
                }
                targets = new LinkedHashSet<>(Collections.singleton(receiver));
                message.receiver = receiver;
            } else {
                return "no receiver";
            }
            targets.remove(sender);
            message.sender = sender;
            message.seq = ++lastSeq;
            message.timestamp = System.currentTimeMillis() / 1000;
            messages.put(message.msgID, message);
            login = V2TIMManager.getInstance().getLoginUser();
            targets.add(sender);
            for (String user : targets) {
                String convID = message.groupID != null ? "group_" + message.groupID
                        : "c2c_" + (user.equals(sender) ? receiver : sender);
                Conversation existing = conversation(user, convID, false);
                Conversation conversation = existing != null ? existing : conversation(user, convID, true);
                boolean created = existing == null || existing.hidden;
                conversation.hidden = false;
                if (!user.equals(sender)) {
                    conversation.unread++;
                }
                if (user.equals(login)) {
                    loginConversation = conversation;
                    loginNew = created;
                    loginReceives = !user.equals(sender);
                } else if (message.groupID == null && !user.equals(sender)) {
                    offline.computeIfAbsent(user, k -> new ArrayList<>()).add(message);
                }
            }
            String senderConvID = message.groupID != null ? "group_" + message.groupID : "c2c_" + receiver;
            threads.computeIfAbsent(threadKey(sender, senderConvID), k -> new ArrayList<>()).add(message);
        }
        if (loginConversation != null) {
            if (loginReceives) {
                post(() -> {
                    for (V2TIMAdvancedMsgListener l : V2TIMManager.getMessageManager().listeners) {
                        l.onRecvNewMessage(message);
                    }
                });
            }
            notifyConversation(login, loginConversation, loginNew, loginReceives);
        }
        return null;
    }

    /** Delivers to the user, now logged in, what was sent to it meanwhile. */
    void deliverOffline(String user) {
        List<V2TIMMessage> waiting;
        synchronized (this) {
            waiting = offline.remove(user);
        }
        if (waiting != null) {
            post(() -> {
                for (V2TIMMessage message : waiting) {
                    for (V2TIMAdvancedMsgListener l : V2TIMManager.getMessageManager().listeners) {
                        l.onRecvNewMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Delivers a message to the receiver while it is the login user, keeping it in no conversation
     * (the SDK's onlineUserOnly sending); kept, it waits for a receiver not logged in until its login.
     */
    public void sendOnline(String sender, V2TIMMessage message, String receiver, boolean kept) {
        synchronized (this) {
            message.sender = sender;
            message.receiver = receiver;
            message.seq = ++lastSeq;
            message.timestamp = System.currentTimeMillis() / 1000;
            if (kept && !receiver.equals(V2TIMManager.getInstance().getLoginUser())) {
                offline.computeIfAbsent(receiver, k -> new ArrayList<>()).add(message);
            }
        }
        if (receiver.equals(V2TIMManager.getInstance().getLoginUser())) {
            post(() -> {
                for (V2TIMAdvancedMsgListener l : V2TIMManager.getMessageManager().listeners) {
                    l.onRecvNewMessage(message);
                }
            });
        }
    }

    /** The app server's hook, asked before a user's message to another user: null, or why it is refused. */
    public volatile java.util.function.BiFunction<String, String, String> sendHook;

    /** The app server's blacklists: whether the first user has blocked the second, whose messages it then refuses. */
    public volatile java.util.function.BiPredicate<String, String> blockHook;

    /** The app server's hook, told of the user of each login; null for none. */
    public void setLoginHook(java.util.function.Consumer<String> hook) {
        loginHook = hook;
    }

    void loggedIn(String user) {
        java.util.function.Consumer<String> hook = loginHook;
        if (hook != null) {
            hook.accept(user);
        }
    }

    /** Adds user to a group; the in-memory IM has no group admin, so the first join creates it. */
    public String joinGroup(String user, String groupID) {
        String login;
        boolean loginHears;
        synchronized (this) {
            if (user == null) {
                return "not logged in";
            }
            Set<String> members = groups.computeIfAbsent(groupID, k -> new LinkedHashSet<>());
            login = V2TIMManager.getInstance().getLoginUser();
            loginHears = members.contains(login) && !user.equals(login);
            members.add(user);
        }
        if (loginHears) {
            List<V2TIMGroupMemberInfo> joined = Collections.singletonList(new V2TIMGroupMemberInfo());
            post(() -> {
                for (V2TIMGroupListener l : V2TIMManager.getInstance().groupListeners) {
                    l.onMemberEnter(groupID, joined);
                }
            });
        }
        return null;
    }

    public String quitGroup(String user, String groupID) {
        String login;
        boolean loginMember;
        synchronized (this) {
            Set<String> members = groups.get(groupID);
            if (user == null || members == null || !members.remove(user)) {
                return "not a member of group " + groupID;
            }
            login = V2TIMManager.getInstance().getLoginUser();
            loginMember = members.contains(login);
        }
        if (user.equals(login)) {
            post(() -> {
                for (V2TIMGroupListener l : V2TIMManager.getInstance().groupListeners) {
                    l.onQuitFromGroup(groupID);
                }
            });
        } else if (loginMember) {
            V2TIMGroupMemberInfo left = new V2TIMGroupMemberInfo();
            post(() -> {
                for (V2TIMGroupListener l : V2TIMManager.getInstance().groupListeners) {
                    l.onMemberLeave(groupID, left);
                }
            });
        }
        return null;
    }

    public String dismissGroup(String opUser, String groupID) {
        boolean loginMember;
        synchronized (this) {
            Set<String> members = groups.remove(groupID);
            if (opUser == null || members == null) {
                return "group " + groupID + " not found";
            }
            loginMember = members.contains(V2TIMManager.getInstance().getLoginUser());
        }
        if (loginMember) {
            post(() -> {
                for (V2TIMGroupListener l : V2TIMManager.getInstance().groupListeners) {
                    l.onGroupDismissed(groupID, new V2TIMGroupMemberInfo());
                }
            });
        }
        return null;
    }

    /** Messages of a conversation before lastMsg (all when null), newest first. */
    synchronized List<V2TIMMessage> history(String user, String convID, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> result = new ArrayList<>();
        List<V2TIMMessage> thread = threads.get(threadKey(user, convID));
        Conversation conversation = conversation(user, convID, false);
        long cleared = conversation == null ? 0 : conversation.clearedSeq;
        if (thread != null) {
            for (int i = thread.size() - 1; i >= 0 && result.size() < count; i--) {
                V2TIMMessage m = thread.get(i);
                if (m.seq > cleared && (lastMsg == null || m.seq < lastMsg.seq)
                        && !deleted.getOrDefault(user, Collections.emptySet()).contains(m.msgID)) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    void markRead(String user, String convID) {
        Conversation conversation;
        synchronized (this) {
            conversation = conversation(user, convID, false);
            if (conversation == null || conversation.unread == 0) {
                return;
            }
            conversation.unread = 0;
        }
        notifyConversation(user, conversation, false, true);
    }

    /** Hides the messages from the user only; their conversations are told of their last message. */
    void delete(String user, List<V2TIMMessage> list) {
        Set<Conversation> changed = new LinkedHashSet<>();
        synchronized (this) {
            for (V2TIMMessage m : list) {
                deleted.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(m.msgID);
                Conversation conversation = conversation(user, m.groupID != null ? "group_" + m.groupID
                        : "c2c_" + (user.equals(m.sender) ? m.receiver : m.sender), false);
                if (conversation != null) {
                    changed.add(conversation);
                }
            }
        }
        for (Conversation conversation : changed) {
            notifyConversation(user, conversation, false, false);
        }
    }

    void deleteConversation(String user, String convID) {
        synchronized (this) {
            Conversation conversation = conversation(user, convID, false);
            if (conversation == null) {
                return;
            }
            conversation.hidden = true;
            conversation.clearedSeq = lastSeq;
            conversation.unread = 0;
        }
        long total = totalUnread(user);
        post(() -> {
            for (V2TIMConversationListener l : V2TIMManager.getConversationManager().listeners) {
                l.onTotalUnreadMessageCountChanged(total);
            }
        });
    }

    /** The user's visible conversations, latest message first. */
    public synchronized List<V2TIMConversation> conversations(String user) {
        List<V2TIMConversation> result = new ArrayList<>();
        Map<String, Conversation> mine = conversations.get(user);
        if (mine != null) {
            for (Conversation conversation : mine.values()) {
                if (!conversation.hidden) {
                    result.add(snapshot(user, conversation));
                }
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(seqOf(b.lastMessage), seqOf(a.lastMessage)));
        return result;
    }

    synchronized long totalUnread(String user) {
        long total = 0;
        Map<String, Conversation> mine = conversations.get(user);
        if (mine != null) {
            for (Conversation conversation : mine.values()) {
                total += conversation.unread;
            }
        }
        return total;
    }

    synchronized List<V2TIMMessage> find(String user, List<String> msgIDs) {
        List<V2TIMMessage> result = new ArrayList<>();
        for (String id : msgIDs) {
            V2TIMMessage m = messages.get(id);
            if (m != null && (m.groupID != null || user.equals(m.sender) || user.equals(m.receiver))) {
                result.add(m);
            }
        }
        return result;
    }

    synchronized String nextMsgID() {
        return "msg_" + (++lastMsgID);
    }

    /** Remembers where an element's file is (a local path or a URL) and returns its uuid. */
    synchronized String registerFile(String source) {
        String uuid = "file_" + (++lastFileID);
        files.put(uuid, source);
        return uuid;
    }

    /** The path or URL behind an element file's uuid, or null. */
    public synchronized String fileSource(String uuid) {
        return files.get(uuid);
    }

    /** Copies source (a local path or a URL) to path off the main thread. */
    public void download(String source, String path, V2TIMDownloadCallback callback) {
        if (source == null) {
            post(() -> callback.onError(ERR_FAILED, "file not found"));
            return;
        }
        transfers.execute(() -> {
            try {
                long total;
                InputStream in;
                if (source.contains("://")) {
                    URLConnection connection = new URL(source).openConnection();
                    total = connection.getContentLengthLong();
                    in = connection.getInputStream();
                } else {
                    total = new File(source).length();
                    in = new FileInputStream(source);
                }
                File target = new File(path);
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                long done = 0;
                try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[64 * 1024];
                    for (int n; (n = input.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        V2TIMElem.V2ProgressInfo progress = new V2TIMElem.V2ProgressInfo(done, Math.max(total, done));
                        post(() -> callback.onProgress(progress));
                    }
                }
                post(callback::onSuccess);
            } catch (Exception e) {
                post(() -> callback.onError(ERR_FAILED, String.valueOf(e.getMessage())));
            }
        });
    }

    /** Delivers value, or "not found" when it is null. */
    public <T> void answer(V2TIMValueCallback<T> callback, T value) {
        reply(callback, value == null ? "not found" : null, value);
    }

    <T> void reply(V2TIMValueCallback<T> callback, String error, T value) {
        if (callback != null) {
            post(() -> {
                if (error == null) {
                    callback.onSuccess(value);
                } else {
                    callback.onError(ERR_FAILED, error);
                }
            });
        }
    }

    void reply(V2TIMCallback callback, String error) {
        if (callback != null) {
            post(() -> {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(ERR_FAILED, error);
                }
            });
        }
    }

    /** Runs r on the main thread, as the SDK delivers its callbacks. */
    void post(Runnable r) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    private void notifyConversation(String user, Conversation conversation, boolean created, boolean unreadChanged) {
        V2TIMConversation snapshot;
        long total;
        synchronized (this) {
            snapshot = snapshot(user, conversation);
            total = totalUnread(user);
        }
        List<V2TIMConversation> list = Collections.singletonList(snapshot);
        post(() -> {
            for (V2TIMConversationListener l : V2TIMManager.getConversationManager().listeners) {
                if (created) {
                    l.onNewConversation(list);
                } else {
                    l.onConversationChanged(list);
                }
                if (unreadChanged) {
                    l.onTotalUnreadMessageCountChanged(total);
                }
            }
        });
    }

    private V2TIMConversation snapshot(String user, Conversation conversation) {
        List<V2TIMMessage> last = history(user, conversation.id, 1, null);
        return new V2TIMConversation(conversation.id,
                conversation.groupID != null ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C,
                conversation.peer, conversation.groupID, conversation.unread,
                last.isEmpty() ? null : last.get(0));
    }

    /** The user's state of a conversation, made on its first message. */
    private Conversation conversation(String user, String convID, boolean create) {
        Map<String, Conversation> mine = conversations.get(user);
        if (mine == null) {
            if (!create) {
                return null;
            }
            mine = new LinkedHashMap<>();
            conversations.put(user, mine);
        }
        Conversation conversation = mine.get(convID);
        if (conversation == null && create) {
            boolean group = convID.startsWith("group_");
            conversation = new Conversation(convID, group ? null : convID.substring(4),
                    group ? convID.substring(6) : null);
            mine.put(convID, conversation);
        }
        return conversation;
    }

    /** Both users of a one-to-one chat share one thread; a group has one thread. */
    private static String threadKey(String user, String convID) {
        if (convID.startsWith("group_")) {
            return convID;
        }
        String peer = convID.substring(4);
        return user.compareTo(peer) < 0 ? "c2c_" + user + "|" + peer : "c2c_" + peer + "|" + user;
    }

    private static long seqOf(V2TIMMessage message) {
        return message == null ? 0 : message.seq;
    }
}
