// Stand-in server part (test source root, never in the app): the server's small in-memory state.
package com.draritro.standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accounts and passwords, SMS codes, sessions, fuse users and their channel tokens, orders and phone bindings.
 */
final class State {

    static final class Account {
        int userId;
        String username;
        String password;
        String phone = "";
        String wechat = "";
        String accessToken;
        String timestamp = "";
        String sign = "";
        int realNameStatus = 0;
        int age = 0;
        int chargeLimit = 0;
        String sex = "";
        String birthday = "";
        String province = "";
        String city = "";
        String occupation = "";
        /** token from verifying the bound phone, needed to change the password or the phone */
        String phoneToken = "";
        final List<String> devices = new CopyOnWriteArrayList<String>();
    }

    static final class FuseUser {
        String userId;
        String guid;
        /** the channel's token for this user (kept at login, or issued for an authorization code), or null */
        String accessToken;
        int age = 0;
        boolean realName = false;
    }

    static final class Order {
        String orderId;
        int amount;
        boolean paid;
    }

    final long startTime = System.currentTimeMillis() / 1000;
    private final AtomicInteger nextUserId = new AtomicInteger(100001);
    private final AtomicInteger nextFuseUserId = new AtomicInteger(500001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    final Map<String, FuseUser> fuseUsers = new ConcurrentHashMap<String, FuseUser>();
    final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    /** media unique_device values that reported "active" */
    final Map<String, Boolean> activeDevices = new ConcurrentHashMap<String, Boolean>();

    synchronized Account newAccount(String username, String password) {
        Account a = new Account();
        a.userId = nextUserId.getAndIncrement();
        a.username = username;
        a.password = password;
        a.accessToken = StandInCrypto.md5("token" + a.userId + System.nanoTime());
        accounts.put(username, a);
        return a;
    }

    Account accountById(String userId) {
        for (Account a : accounts.values()) {
            if (String.valueOf(a.userId).equals(userId)) {
                return a;
            }
        }
        return null;
    }

    Account accountByToken(String token) {
        for (Account a : accounts.values()) {
            if (a.accessToken.equals(token)) {
                return a;
            }
        }
        return null;
    }

    Account accountBy(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (("phone".equals(field) && value.equals(a.phone)) || ("wechat".equals(field) && value.equals(a.wechat))) {
                return a;
            }
        }
        return null;
    }

    /** The fuse user for a channel identity, created on first login (second value: is new). */
    synchronized Object[] fuseUser(String identity) {
        FuseUser u = fuseUsers.get(identity);
        boolean created = false;
        if (u == null) {
            u = new FuseUser();
            u.userId = String.valueOf(nextFuseUserId.getAndIncrement());
            u.guid = StandInCrypto.md5("guid" + identity);
            fuseUsers.put(identity, u);
            created = true;
        }
        return new Object[]{u, created};
    }

    FuseUser fuseUserById(String userId) {
        for (FuseUser u : fuseUsers.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    FuseUser fuseUserByToken(String token) {
        for (FuseUser u : fuseUsers.values()) {
            if (token.equals(u.accessToken)) {
                return u;
            }
        }
        return null;
    }

    synchronized Order newOrder(int amount) {
        Order o = new Order();
        o.orderId = "SO" + startTime + String.format("%04d", nextOrder.getAndIncrement());
        o.amount = amount;
        orders.put(o.orderId, o);
        return o;
    }

    /** Finds an order by id; ids may carry a prefix (e.g. "appid||orderId"). */
    Order findOrder(String id) {
        if (id == null) {
            return null;
        }
        if (orders.containsKey(id)) {
            return orders.get(id);
        }
        for (Order o : orders.values()) {
            if (id.endsWith(o.orderId)) {
                return o;
            }
        }
        return null;
    }

}
