/*
 * Holds three wallet balances, oil card, tyre and cash, as Strings with pass-through accessors, so
 * any total or comparison needs the caller to parse each value first.
 */
package com.velvidex.api.json;

public class MyWallet {

    private String oilCardMoney;
    private String tyreMoney;
    private String cash;

    public String getOilCardMoney() {
        return oilCardMoney;
    }

    public void setOilCardMoney(String oilCardMoney) {
        this.oilCardMoney = oilCardMoney;
    }

    public String getTyreMoney() {
        return tyreMoney;
    }

    public void setTyreMoney(String tyreMoney) {
        this.tyreMoney = tyreMoney;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
