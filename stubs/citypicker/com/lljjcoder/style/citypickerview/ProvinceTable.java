// Stand-in for citypicker (com.lljjcoder), which no reachable registry serves; it holds only the
// members this app calls.
package com.lljjcoder.style.citypickerview;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The small built-in data of CityPickerView: a few provinces, each with some cities and districts
 * (administrative division codes). Rows: "P code name", "C code name", "D code name"; the
 * GAT rows (Hong Kong, Macao, Taiwan) come last and show only with setShowGAT(true).
 */
final class ProvinceTable {

    private static final String[] ROWS = {
            "P 110000 北京市",
            "C 110100 北京市",
            "D 110101 东城区", "D 110102 西城区", "D 110105 朝阳区", "D 110106 丰台区", "D 110108 海淀区",
            "P 310000 上海市",
            "C 310100 上海市",
            "D 310101 黄浦区", "D 310104 徐汇区", "D 310105 长宁区", "D 310106 静安区", "D 310115 浦东新区",
            "P 320000 江苏省",
            "C 320100 南京市",
            "D 320102 玄武区", "D 320104 秦淮区", "D 320106 鼓楼区", "D 320115 江宁区",
            "C 320500 苏州市",
            "D 320505 虎丘区", "D 320506 吴中区", "D 320507 相城区", "D 320508 姑苏区",
            "P 330000 浙江省",
            "C 330100 杭州市",
            "D 330102 上城区", "D 330105 拱墅区", "D 330106 西湖区", "D 330108 滨江区",
            "C 330200 宁波市",
            "D 330203 海曙区", "D 330205 江北区", "D 330206 北仑区", "D 330212 鄞州区",
            "P 370000 山东省",
            "C 370100 济南市",
            "D 370102 历下区", "D 370103 市中区", "D 370104 槐荫区",
            "C 370200 青岛市",
            "D 370202 市南区", "D 370203 市北区", "D 370211 黄岛区",
            "P 440000 广东省",
            "C 440100 广州市",
            "D 440103 荔湾区", "D 440104 越秀区", "D 440105 海珠区", "D 440106 天河区", "D 440111 白云区",
            "C 440300 深圳市",
            "D 440303 罗湖区", "D 440304 福田区", "D 440305 南山区", "D 440306 宝安区", "D 440307 龙岗区",
            "P 510000 四川省",
            "C 510100 成都市",
            "D 510104 锦江区", "D 510105 青羊区", "D 510106 金牛区", "D 510107 武侯区", "D 510108 成华区",
            "GAT",
            "P 710000 台湾省",
            "C 710100 台北市",
            "D 710101 中正区", "D 710102 大同区", "D 710103 中山区",
            "P 810000 香港特别行政区",
            "C 810100 香港岛",
            "D 810101 中西区", "D 810102 湾仔区", "D 810103 东区", "D 810104 南区",
            "P 820000 澳门特别行政区",
            "C 820100 澳门半岛",
            "D 820101 花地玛堂区", "D 820102 圣安多尼堂区", "D 820103 大堂区",
    };

    private ProvinceTable() {
    }

    static List<ProvinceBean> provinces(boolean withGAT) {
        List<ProvinceBean> provinces = new ArrayList<>();
        List<CityBean> cities = null;
        List<DistrictBean> districts = null;
        for (String row : ROWS) {
            if (row.equals("GAT")) {
                if (!withGAT) {
                    break;
                }
                continue;
            }
            String[] f = row.split(" ");
            switch (f[0]) {
                case "P":
                    cities = new ArrayList<>();
                    provinces.add(new ProvinceBean(f[1], f[2], cities));
                    break;
                case "C":
                    districts = new ArrayList<>();
                    cities.add(new CityBean(f[1], f[2], districts));
                    break;
                default:
                    districts.add(new DistrictBean(f[1], f[2]));
                    break;
            }
        }
        return provinces;
    }
}
