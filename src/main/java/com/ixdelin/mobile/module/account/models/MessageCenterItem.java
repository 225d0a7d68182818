/*
 * Types the sections of the message centre. The base class has no fields, and each of its two
 * nested subclasses holds one list under datas: shop messages in MallMessageItem and
 * customer-service agents in SupportMessageItem. A list of the base type can mix both kinds, and
 * the concrete subclass decides which element type a section's datas holds.
 */
package com.ixdelin.mobile.module.account.models;

import com.ixdelin.mobile.module.support.models.CustomerService;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the message centre: the shops' latest messages, or the customer-service agents.
 */
public class MessageCenterItem implements Serializable {

    public static class MallMessageItem extends MessageCenterItem {
        private List<MallInfoByService> datas;

        public List<MallInfoByService> getDatas() {
            return datas;
        }

        public void setDatas(List<MallInfoByService> datas) {
            this.datas = datas;
        }
    }

    public static class SupportMessageItem extends MessageCenterItem {
        private List<CustomerService> datas;

        public List<CustomerService> getDatas() {
            return datas;
        }

        public void setDatas(List<CustomerService> datas) {
            this.datas = datas;
        }
    }
}
