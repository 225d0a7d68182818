package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Express companies by their tracking-service code (the "type" of an express query) and the names
 * shown for them. An unknown code shows as itself.
 */
public class ExpressCompanyMap {
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("shunfeng", "顺丰速运");
        NAMES.put("ems", "EMS");
        NAMES.put("youzhengguonei", "邮政包裹");
        NAMES.put("zhongtong", "中通快递");
        NAMES.put("yuantong", "圆通速递");
        NAMES.put("shentong", "申通快递");
        NAMES.put("yunda", "韵达快递");
        NAMES.put("huitongkuaidi", "百世快递");
        NAMES.put("tiantian", "天天快递");
        NAMES.put("jd", "京东物流");
        NAMES.put("debangwuliu", "德邦物流");
    }

    public static String getNameByCode(String code) {
        String name = NAMES.get(code);
        return name == null ? code : name;
    }

    public static String getCodeByName(String name) {
        for (Map.Entry<String, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return name;
    }

    public static String[] getCompanyNames() {
        return NAMES.values().toArray(new String[0]);
    }
}
