/*
 * Turns a Chinese place name into a numeric area code held as a String, through one static lookup
 * with no shared or mutable state. getCityName walks a single if-else chain of 379 exact string
 * comparisons: the first 34 branches cover province-level names with their full suffix and give
 * codes "1" to "34", and the remaining 345 branches cover city-level names and give four-digit
 * codes from "1001" to "1345". Any input that matches no literal, including null and the empty
 * string, comes back as "-". Calls can run from any thread, because each call only reads its
 * argument and its own local variable.
 */
package cn.drarenia.buy.netutils;

/**
 * A static-only utility: there are no instance fields and the single public method depends only on
 * its argument. So two calls with the same name always return the same code, and callers can cache
 * or precompute results if they need to.
 */
public class PublicAreas {

    private static final String TAG = "PublicAreas";

    /**
     * The private constructor means the class cannot be instantiated from outside, so callers go
     * through PublicAreas.getCityName directly. If instance state is ever needed, this constructor
     * and the static method would both have to change.
     */
    private PublicAreas() {

    }

    // Maps a province or city name to its area code; unknown names give "-".
    public static String getCityName(String cityName) {
        // The default is set before the chain and overwritten at most once, because the chain uses
        // else-if and stops at the first match. An input that reaches the end untouched, such as
        // "", "Beijing" or "北京 " with a trailing space, keeps this "-". The sentinel is a
        // one-character string, just like the codes "1" to "9", so a caller that sorts results by
        // length must test for "-" before treating a short result as a province-level code.
        String areas = "-";
        // Each test calls equals on the literal rather than on the argument, so a null cityName
        // falls through every branch without a NullPointerException. Matching is exact, with no
        // trimming, case folding or suffix handling, so a name with a trailing space returns "-".
        if ("北京市".equals(cityName)) {
            // Province-level block: the 34 branches from here down to "台湾省" hold the full official
            // names with their suffix (省, 市, 自治区, 特别行政区) and give the one- or two-digit codes "1"
            // to "34". The suffix decides the level. "北京市" stops here with "1", while the bare
            // "北京" skips every branch in this block and stops in the city block with "1001".
            areas = "1";
        } else if ("天津市".equals(cityName)) {
            // "天津市" gives "2", and the bare "天津" further down gives "1002". The direct-controlled
            // municipalities follow this pattern throughout: the suffixed form is province-level,
            // the suffixless form is city-level.
            areas = "2";
        } else if ("河北省".equals(cityName)) {
            areas = "3";
        } else if ("山西省".equals(cityName)) {
            areas = "4";
        } else if ("内蒙古自治区".equals(cityName)) {
            // Autonomous regions need their complete official name. "内蒙古自治区" gives "5", but the
            // short form "内蒙古" matches no literal here or below and returns "-".
            areas = "5";
        } else if ("辽宁省".equals(cityName)) {
            areas = "6";
        } else if ("吉林省".equals(cityName)) {
            // "吉林省" gives "7". The same two leading characters appear again as "吉林市" in the city
            // block, which gives "1052". Because matching is by whole string, neither name can
            // catch the other.
            areas = "7";
        } else if ("黑龙江省".equals(cityName)) {
            areas = "8";
        } else if ("上海市".equals(cityName)) {
            // "上海市" gives "9". Its suffixless twin "上海" sits in the city block with "1073",
            // between the Heilongjiang entries and the Jiangsu entries.
            areas = "9";
        } else if ("江苏省".equals(cityName)) {
            areas = "10";
        } else if ("浙江省".equals(cityName)) {
            areas = "11";
        } else if ("安徽省".equals(cityName)) {
            areas = "12";
        } else if ("福建省".equals(cityName)) {
            areas = "13";
        } else if ("江西省".equals(cityName)) {
            areas = "14";
        } else if ("山东省".equals(cityName)) {
            areas = "15";
        } else if ("河南省".equals(cityName)) {
            areas = "16";
        } else if ("湖北省".equals(cityName)) {
            areas = "17";
        } else if ("湖南省".equals(cityName)) {
            areas = "18";
        } else if ("广东省".equals(cityName)) {
            areas = "19";
        } else if ("广西壮族自治区".equals(cityName)) {
            areas = "20";
        } else if ("海南省".equals(cityName)) {
            // "海南省" gives "21". It shares its first two characters with "海南藏族自治州" further down,
            // which gives "1316". Exact equals keeps the two apart, so the order of these branches
            // does not change either result.
            areas = "21";
        } else if ("重庆市".equals(cityName)) {
            // "重庆市" gives "22". The suffixless "重庆" gives "1234" and sits in the city block
            // between the Hainan and Sichuan entries.
            areas = "22";
        } else if ("四川省".equals(cityName)) {
            areas = "23";
        } else if ("贵州省".equals(cityName)) {
            areas = "24";
        } else if ("云南省".equals(cityName)) {
            areas = "25";
        } else if ("西藏自治区".equals(cityName)) {
            areas = "26";
        } else if ("陕西省".equals(cityName)) {
            areas = "27";
        } else if ("甘肃省".equals(cityName)) {
            areas = "28";
        } else if ("青海省".equals(cityName)) {
            areas = "29";
        } else if ("宁夏回族自治区".equals(cityName)) {
            areas = "30";
        } else if ("新疆维吾尔自治区".equals(cityName)) {
            areas = "31";
        } else if ("香港特别行政区".equals(cityName)) {
            // "香港特别行政区" gives "32". The short form "香港" gives "1343" near the end of the chain, so
            // the code a caller gets depends on which spelling its data source uses.
            areas = "32";
        } else if ("澳门特别行政区".equals(cityName)) {
            areas = "33";
        } else if ("台湾省".equals(cityName)) {
            // "台湾省" gives "34", the last province-level code. Past this point every return value
            // is four digits long, so a caller can tell the levels apart by length once "-" has
            // been excluded.
            areas = "34";
        } else if ("北京".equals(cityName)) {
            // City-level block: from here to the end, each branch gives a four-digit code between
            // "1001" and "1345". The entries are grouped by province in the same order as the
            // province block above, starting with the suffixless "北京" at "1001" and "天津" at
            // "1002".
            areas = "1001";
        } else if ("天津".equals(cityName)) {
            areas = "1002";
        } else if ("石家庄市".equals(cityName)) {
            // The Hebei prefecture-level cities take "1003" to "1013". Each name must carry the 市
            // suffix: "石家庄市" gives "1003", but "石家庄" falls through every branch and returns "-".
            areas = "1003";
        } else if ("唐山市".equals(cityName)) {
            areas = "1004";
        } else if ("秦皇岛市".equals(cityName)) {
            areas = "1005";
        } else if ("邯郸市".equals(cityName)) {
            areas = "1006";
        } else if ("邢台市".equals(cityName)) {
            areas = "1007";
        } else if ("保定市".equals(cityName)) {
            areas = "1008";
        } else if ("张家口市".equals(cityName)) {
            areas = "1009";
        } else if ("承德市".equals(cityName)) {
            areas = "1010";
        } else if ("沧州市".equals(cityName)) {
            areas = "1011";
        } else if ("廊坊市".equals(cityName)) {
            areas = "1012";
        } else if ("衡水市".equals(cityName)) {
            areas = "1013";
        } else if ("太原市".equals(cityName)) {
            // The Shanxi cities start here at "1014", with "太原市", and run to "吕梁市" at "1024". The
            // group order matches the position of "山西省" (code "4") in the province block.
            areas = "1014";
        } else if ("大同市".equals(cityName)) {
            areas = "1015";
        } else if ("阳泉市".equals(cityName)) {
            areas = "1016";
        } else if ("长治市".equals(cityName)) {
            areas = "1017";
        } else if ("晋城市".equals(cityName)) {
            areas = "1018";
        } else if ("朔州市".equals(cityName)) {
            areas = "1019";
        } else if ("晋中市".equals(cityName)) {
            areas = "1020";
        } else if ("运城市".equals(cityName)) {
            areas = "1021";
        } else if ("忻州市".equals(cityName)) {
            areas = "1022";
        } else if ("临汾市".equals(cityName)) {
            areas = "1023";
        } else if ("吕梁市".equals(cityName)) {
            areas = "1024";
        } else if ("呼和浩特市".equals(cityName)) {
            // The Inner Mongolia entries run from "1025" to "1036". The last three use the suffix
            // 盟 instead of 市, so their literals end in 盟, and a caller that appends 市 to every
            // name would get "-" for them.
            areas = "1025";
        } else if ("包头市".equals(cityName)) {
            areas = "1026";
        } else if ("乌海市".equals(cityName)) {
            areas = "1027";
        } else if ("赤峰市".equals(cityName)) {
            areas = "1028";
        } else if ("通辽市".equals(cityName)) {
            areas = "1029";
        } else if ("鄂尔多斯市".equals(cityName)) {
            areas = "1030";
        } else if ("呼伦贝尔市".equals(cityName)) {
            areas = "1031";
        } else if ("巴彦淖尔市".equals(cityName)) {
            areas = "1032";
        } else if ("乌兰察布市".equals(cityName)) {
            areas = "1033";
        } else if ("兴安盟".equals(cityName)) {
            areas = "1034";
        } else if ("锡林郭勒盟".equals(cityName)) {
            areas = "1035";
        } else if ("阿拉善盟".equals(cityName)) {
            areas = "1036";
        } else if ("沈阳市".equals(cityName)) {
            // The Liaoning group starts with "沈阳市" at "1037" and ends with "葫芦岛市" at "1050". A
            // caller that needs the province of a city has to keep its own grouping, because the
            // codes carry no province digits. For example, "1037" has no part that points back to
            // "6" for "辽宁省".
            areas = "1037";
        } else if ("大连市".equals(cityName)) {
            areas = "1038";
        } else if ("鞍山市".equals(cityName)) {
            areas = "1039";
        } else if ("抚顺市".equals(cityName)) {
            areas = "1040";
        } else if ("丹东市".equals(cityName)) {
            areas = "1042";
        } else if ("本溪市".equals(cityName)) {
            areas = "1041";
        } else if ("锦州市".equals(cityName)) {
            areas = "1043";
        } else if ("营口市".equals(cityName)) {
            areas = "1044";
        } else if ("阜新市".equals(cityName)) {
            areas = "1045";
        } else if ("辽阳市".equals(cityName)) {
            areas = "1046";
        } else if ("盘锦市".equals(cityName)) {
            areas = "1047";
        } else if ("铁岭市".equals(cityName)) {
            areas = "1048";
        } else if ("朝阳市".equals(cityName)) {
            areas = "1049";
        } else if ("葫芦岛市".equals(cityName)) {
            areas = "1050";
        } else if ("长春市".equals(cityName)) {
            // The Jilin group runs from "长春市" at "1051" to "延边朝鲜族自治州" at "1059". Autonomous
            // prefectures are matched by their complete name, ethnic designation included.
            areas = "1051";
        } else if ("吉林市".equals(cityName)) {
            areas = "1052";
        } else if ("四平市".equals(cityName)) {
            areas = "1053";
        } else if ("辽源市".equals(cityName)) {
            areas = "1054";
        } else if ("通化市".equals(cityName)) {
            areas = "1055";
        } else if ("白山市".equals(cityName)) {
            areas = "1056";
        } else if ("松原市".equals(cityName)) {
            areas = "1057";
        } else if ("白城市".equals(cityName)) {
            areas = "1058";
        } else if ("延边朝鲜族自治州".equals(cityName)) {
            areas = "1059";
        } else if ("哈尔滨市".equals(cityName)) {
            areas = "1060";
        } else if ("齐齐哈尔市".equals(cityName)) {
            areas = "1061";
        } else if ("鸡西市".equals(cityName)) {
            areas = "1062";
        } else if ("鹤岗市".equals(cityName)) {
            areas = "1063";
        } else if ("双鸭山市".equals(cityName)) {
            areas = "1064";
        } else if ("大庆市".equals(cityName)) {
            areas = "1065";
        } else if ("伊春市".equals(cityName)) {
            areas = "1066";
        } else if ("佳木斯市".equals(cityName)) {
            areas = "1067";
        } else if ("七台河市".equals(cityName)) {
            areas = "1068";
        } else if ("牡丹江市".equals(cityName)) {
            areas = "1069";
        } else if ("黑河市".equals(cityName)) {
            areas = "1070";
        } else if ("绥化市".equals(cityName)) {
            areas = "1071";
        } else if ("大兴安岭地区".equals(cityName)) {
            // "大兴安岭地区" gives "1072" and closes the Heilongjiang group. Names ending in 地区 are
            // stored with that suffix, so "大兴安岭" alone returns "-".
            areas = "1072";
        } else if ("上海".equals(cityName)) {
            // The bare "上海" gives "1073". The Jiangsu cities follow directly from "1074", so
            // "1073" is the only Shanghai entry in the city block.
            areas = "1073";
        } else if ("南京市".equals(cityName)) {
            areas = "1074";
        } else if ("无锡市".equals(cityName)) {
            areas = "1075";
        } else if ("徐州市".equals(cityName)) {
            areas = "1076";
        } else if ("常州市".equals(cityName)) {
            areas = "1077";
        } else if ("苏州市".equals(cityName)) {
            areas = "1078";
        } else if ("南通市".equals(cityName)) {
            areas = "1079";
        } else if ("连云港市".equals(cityName)) {
            areas = "1080";
        } else if ("淮安市".equals(cityName)) {
            areas = "1081";
        } else if ("盐城市".equals(cityName)) {
            areas = "1082";
        } else if ("扬州市".equals(cityName)) {
            areas = "1083";
        } else if ("镇江市".equals(cityName)) {
            areas = "1084";
        } else if ("泰州市".equals(cityName)) {
            areas = "1085";
        } else if ("宿迁市".equals(cityName)) {
            areas = "1086";
        } else if ("杭州市".equals(cityName)) {
            // The Zhejiang group starts here. "杭州市" gives "1087" and "丽水市" closes it at "1097",
            // just before the Anhui cities begin with "合肥市" at "1098".
            areas = "1087";
        } else if ("宁波市".equals(cityName)) {
            areas = "1088";
        } else if ("温州市".equals(cityName)) {
            areas = "1089";
        } else if ("嘉兴市".equals(cityName)) {
            areas = "1090";
        } else if ("湖州市".equals(cityName)) {
            areas = "1091";
        } else if ("绍兴市".equals(cityName)) {
            areas = "1092";
        } else if ("金华市".equals(cityName)) {
            areas = "1093";
        } else if ("衢州市".equals(cityName)) {
            areas = "1094";
        } else if ("舟山市".equals(cityName)) {
            areas = "1095";
        } else if ("台州市".equals(cityName)) {
            areas = "1096";
        } else if ("丽水市".equals(cityName)) {
            areas = "1097";
        } else if ("合肥市".equals(cityName)) {
            areas = "1098";
        } else if ("芜湖市".equals(cityName)) {
            areas = "1099";
        } else if ("蚌埠市".equals(cityName)) {
            areas = "1100";
        } else if ("淮南市".equals(cityName)) {
            areas = "1101";
        } else if ("马鞍山市".equals(cityName)) {
            areas = "1102";
        } else if ("淮北市".equals(cityName)) {
            areas = "1103";
        } else if ("铜陵市".equals(cityName)) {
            areas = "1104";
        } else if ("安庆市".equals(cityName)) {
            areas = "1105";
        } else if ("黄山市".equals(cityName)) {
            areas = "1106";
        } else if ("滁州市".equals(cityName)) {
            areas = "1107";
        } else if ("阜阳市".equals(cityName)) {
            areas = "1108";
        } else if ("宿州市".equals(cityName)) {
            areas = "1109";
        } else if ("巢湖市".equals(cityName)) {
            areas = "1110";
        } else if ("六安市".equals(cityName)) {
            areas = "1111";
        } else if ("亳州市".equals(cityName)) {
            areas = "1112";
        } else if ("池州市".equals(cityName)) {
            areas = "1113";
        } else if ("宣城市".equals(cityName)) {
            areas = "1114";
        } else if ("福州市".equals(cityName)) {
            areas = "1115";
        } else if ("厦门市".equals(cityName)) {
            areas = "1116";
        } else if ("莆田市".equals(cityName)) {
            areas = "1117";
        } else if ("三明市".equals(cityName)) {
            areas = "1118";
        } else if ("泉州市".equals(cityName)) {
            areas = "1119";
        } else if ("漳州市".equals(cityName)) {
            areas = "1120";
        } else if ("南平市".equals(cityName)) {
            areas = "1121";
        } else if ("龙岩市".equals(cityName)) {
            areas = "1122";
        } else if ("宁德市".equals(cityName)) {
            areas = "1123";
        } else if ("南昌市".equals(cityName)) {
            areas = "1124";
        } else if ("景德镇市".equals(cityName)) {
            areas = "1125";
        } else if ("萍乡市".equals(cityName)) {
            areas = "1126";
        } else if ("九江市".equals(cityName)) {
            areas = "1127";
        } else if ("新余市".equals(cityName)) {
            areas = "1128";
        } else if ("鹰潭市".equals(cityName)) {
            areas = "1129";
        } else if ("赣州市".equals(cityName)) {
            areas = "1130";
        } else if ("吉安市".equals(cityName)) {
            areas = "1131";
        } else if ("宜春市".equals(cityName)) {
            areas = "1132";
        } else if ("抚州市".equals(cityName)) {
            areas = "1133";
        } else if ("上饶市".equals(cityName)) {
            areas = "1134";
        } else if ("济南市".equals(cityName)) {
            // The Shandong group runs from "济南市" at "1135" to "菏泽市" at "1151". Each branch is a
            // plain equality test, so adding a new name anywhere in the chain does not change the
            // codes of the existing names.
            areas = "1135";
        } else if ("青岛市".equals(cityName)) {
            areas = "1136";
        } else if ("淄博市".equals(cityName)) {
            areas = "1137";
        } else if ("枣庄市".equals(cityName)) {
            areas = "1138";
        } else if ("东营市".equals(cityName)) {
            areas = "1139";
        } else if ("烟台市".equals(cityName)) {
            areas = "1140";
        } else if ("潍坊市".equals(cityName)) {
            areas = "1141";
        } else if ("济宁市".equals(cityName)) {
            areas = "1142";
        } else if ("泰安市".equals(cityName)) {
            areas = "1143";
        } else if ("威海市".equals(cityName)) {
            areas = "1144";
        } else if ("日照市".equals(cityName)) {
            areas = "1145";
        } else if ("莱芜市".equals(cityName)) {
            areas = "1146";
        } else if ("临沂市".equals(cityName)) {
            areas = "1147";
        } else if ("德州市".equals(cityName)) {
            areas = "1148";
        } else if ("聊城市".equals(cityName)) {
            areas = "1149";
        } else if ("滨州市".equals(cityName)) {
            areas = "1150";
        } else if ("菏泽市".equals(cityName)) {
            areas = "1151";
        } else if ("郑州市".equals(cityName)) {
            areas = "1152";
        } else if ("开封市".equals(cityName)) {
            areas = "1153";
        } else if ("洛阳市".equals(cityName)) {
            areas = "1154";
        } else if ("平顶山市".equals(cityName)) {
            areas = "1155";
        } else if ("安阳市".equals(cityName)) {
            areas = "1156";
        } else if ("鹤壁市".equals(cityName)) {
            areas = "1157";
        } else if ("新乡市".equals(cityName)) {
            areas = "1158";
        } else if ("焦作市".equals(cityName)) {
            areas = "1159";
        } else if ("濮阳市".equals(cityName)) {
            areas = "1160";
        } else if ("许昌市".equals(cityName)) {
            areas = "1161";
        } else if ("漯河市".equals(cityName)) {
            areas = "1162";
        } else if ("三门峡市".equals(cityName)) {
            areas = "1163";
        } else if ("南阳市".equals(cityName)) {
            areas = "1164";
        } else if ("商丘市".equals(cityName)) {
            areas = "1165";
        } else if ("信阳市".equals(cityName)) {
            areas = "1166";
        } else if ("周口市".equals(cityName)) {
            areas = "1167";
        } else if ("驻马店市".equals(cityName)) {
            areas = "1168";
        } else if ("武汉市".equals(cityName)) {
            // The Hubei group runs from "武汉市" at "1169" to "神农架" at "1182". The names are taken
            // exactly as written, so a caller must pass the same spelling to get a match.
            areas = "1169";
        } else if ("黄石市".equals(cityName)) {
            areas = "1170";
        } else if ("十堰市".equals(cityName)) {
            areas = "1171";
        } else if ("宜昌市".equals(cityName)) {
            areas = "1172";
        } else if ("襄樊市".equals(cityName)) {
            areas = "1173";
        } else if ("鄂州市".equals(cityName)) {
            areas = "1174";
        } else if ("荆门市".equals(cityName)) {
            areas = "1175";
        } else if ("孝感市".equals(cityName)) {
            areas = "1176";
        } else if ("荆州市".equals(cityName)) {
            areas = "1177";
        } else if ("黄冈市".equals(cityName)) {
            areas = "1178";
        } else if ("咸宁市".equals(cityName)) {
            areas = "1179";
        } else if ("随州市".equals(cityName)) {
            areas = "1180";
        } else if ("恩施土家族苗族自治州".equals(cityName)) {
            areas = "1181";
        } else if ("神农架".equals(cityName)) {
            // "神农架" is stored with no administrative suffix. Both "神农架林区" and "神农架市" miss it and
            // return "-", so this entry matches only the bare three-character form.
            areas = "1182";
        } else if ("长沙市".equals(cityName)) {
            areas = "1183";
        } else if ("株洲市".equals(cityName)) {
            areas = "1184";
        } else if ("湘潭市".equals(cityName)) {
            areas = "1185";
        } else if ("衡阳市".equals(cityName)) {
            areas = "1186";
        } else if ("邵阳市".equals(cityName)) {
            areas = "1187";
        } else if ("岳阳市".equals(cityName)) {
            areas = "1188";
        } else if ("常德市".equals(cityName)) {
            areas = "1189";
        } else if ("张家界市".equals(cityName)) {
            areas = "1190";
        } else if ("益阳市".equals(cityName)) {
            areas = "1191";
        } else if ("郴州市".equals(cityName)) {
            areas = "1192";
        } else if ("永州市".equals(cityName)) {
            areas = "1193";
        } else if ("怀化市".equals(cityName)) {
            areas = "1194";
        } else if ("娄底市".equals(cityName)) {
            areas = "1195";
        } else if ("湘西土家族苗族自治州".equals(cityName)) {
            areas = "1196";
        } else if ("广州市".equals(cityName)) {
            // The Guangdong group starts here. "广州市" gives "1197" and "深圳市" two branches later
            // gives "1199", and the group runs to "云浮市" at "1217".
            areas = "1197";
        } else if ("韶关市".equals(cityName)) {
            areas = "1198";
        } else if ("深圳市".equals(cityName)) {
            areas = "1199";
        } else if ("珠海市".equals(cityName)) {
            areas = "1200";
        } else if ("汕头市".equals(cityName)) {
            areas = "1201";
        } else if ("佛山市".equals(cityName)) {
            areas = "1202";
        } else if ("江门市".equals(cityName)) {
            areas = "1203";
        } else if ("湛江市".equals(cityName)) {
            areas = "1204";
        } else if ("茂名市".equals(cityName)) {
            areas = "1205";
        } else if ("肇庆市".equals(cityName)) {
            areas = "1206";
        } else if ("惠州市".equals(cityName)) {
            areas = "1207";
        } else if ("梅州市".equals(cityName)) {
            areas = "1208";
        } else if ("汕尾市".equals(cityName)) {
            areas = "1209";
        } else if ("河源市".equals(cityName)) {
            areas = "1210";
        } else if ("阳江市".equals(cityName)) {
            areas = "1211";
        } else if ("清远市".equals(cityName)) {
            areas = "1212";
        } else if ("东莞市".equals(cityName)) {
            areas = "1213";
        } else if ("中山市".equals(cityName)) {
            areas = "1214";
        } else if ("潮州市".equals(cityName)) {
            areas = "1215";
        } else if ("揭阳市".equals(cityName)) {
            areas = "1216";
        } else if ("云浮市".equals(cityName)) {
            areas = "1217";
        } else if ("南宁市".equals(cityName)) {
            areas = "1218";
        } else if ("柳州市".equals(cityName)) {
            areas = "1219";
        } else if ("桂林市".equals(cityName)) {
            areas = "1220";
        } else if ("梧州市".equals(cityName)) {
            areas = "1221";
        } else if ("北海市".equals(cityName)) {
            areas = "1222";
        } else if ("防城港市".equals(cityName)) {
            areas = "1223";
        } else if ("钦州市".equals(cityName)) {
            areas = "1224";
        } else if ("贵港市".equals(cityName)) {
            areas = "1225";
        } else if ("玉林市".equals(cityName)) {
            areas = "1226";
        } else if ("百色市".equals(cityName)) {
            areas = "1227";
        } else if ("贺州市".equals(cityName)) {
            areas = "1228";
        } else if ("河池市".equals(cityName)) {
            areas = "1229";
        } else if ("来宾市".equals(cityName)) {
            areas = "1230";
        } else if ("崇左市".equals(cityName)) {
            areas = "1231";
        } else if ("海口市".equals(cityName)) {
            areas = "1232";
        } else if ("三亚市".equals(cityName)) {
            areas = "1233";
        } else if ("重庆".equals(cityName)) {
            // The bare "重庆" gives "1234". It is placed between "三亚市" and "成都市", so the Sichuan
            // group that follows starts at "1235".
            areas = "1234";
        } else if ("成都市".equals(cityName)) {
            areas = "1235";
        } else if ("自贡市".equals(cityName)) {
            areas = "1236";
        } else if ("攀枝花市".equals(cityName)) {
            areas = "1237";
        } else if ("泸州市".equals(cityName)) {
            areas = "1238";
        } else if ("德阳市".equals(cityName)) {
            areas = "1239";
        } else if ("绵阳市".equals(cityName)) {
            areas = "1240";
        } else if ("广元市".equals(cityName)) {
            areas = "1241";
        } else if ("遂宁市".equals(cityName)) {
            areas = "1242";
        } else if ("内江市".equals(cityName)) {
            areas = "1243";
        } else if ("乐山市".equals(cityName)) {
            areas = "1244";
        } else if ("南充市".equals(cityName)) {
            areas = "1245";
        } else if ("眉山市".equals(cityName)) {
            areas = "1246";
        } else if ("宜宾市".equals(cityName)) {
            areas = "1247";
        } else if ("广安市".equals(cityName)) {
            areas = "1248";
        } else if ("达州市".equals(cityName)) {
            areas = "1249";
        } else if ("雅安市".equals(cityName)) {
            areas = "1250";
        } else if ("巴中市".equals(cityName)) {
            areas = "1251";
        } else if ("资阳市".equals(cityName)) {
            areas = "1252";
        } else if ("阿坝藏族羌族自治州".equals(cityName)) {
            areas = "1253";
        } else if ("甘孜藏族自治州".equals(cityName)) {
            areas = "1254";
        } else if ("凉山彝族自治州".equals(cityName)) {
            areas = "1255";
        } else if ("贵阳市".equals(cityName)) {
            areas = "1256";
        } else if ("六盘水市".equals(cityName)) {
            areas = "1257";
        } else if ("遵义市".equals(cityName)) {
            areas = "1258";
        } else if ("安顺市".equals(cityName)) {
            areas = "1259";
        } else if ("铜仁地区".equals(cityName)) {
            // Guizhou mixes suffixes: "铜仁地区" and "毕节地区" end in 地区, while the others end in 市 or
            // 自治州. A caller that normalizes names to a single suffix would miss one of these
            // forms.
            areas = "1260";
        } else if ("黔西南布依族苗族自治州".equals(cityName)) {
            areas = "1261";
        } else if ("毕节地区".equals(cityName)) {
            areas = "1262";
        } else if ("黔东南苗族侗族自治州".equals(cityName)) {
            areas = "1263";
        } else if ("黔南布依族苗族自治州".equals(cityName)) {
            areas = "1264";
        } else if ("昆明市".equals(cityName)) {
            areas = "1265";
        } else if ("曲靖市".equals(cityName)) {
            areas = "1266";
        } else if ("玉溪市".equals(cityName)) {
            areas = "1267";
        } else if ("保山市".equals(cityName)) {
            areas = "1268";
        } else if ("昭通市".equals(cityName)) {
            areas = "1269";
        } else if ("丽江市".equals(cityName)) {
            areas = "1270";
        } else if ("思茅市".equals(cityName)) {
            areas = "1271";
        } else if ("临沧市".equals(cityName)) {
            areas = "1272";
        } else if ("楚雄彝族自治州".equals(cityName)) {
            areas = "1273";
        } else if ("红河哈尼族彝族自治州".equals(cityName)) {
            areas = "1274";
        } else if ("文山壮族苗族自治州".equals(cityName)) {
            areas = "1275";
        } else if ("西双版纳傣族自治州".equals(cityName)) {
            areas = "1276";
        } else if ("大理白族自治州".equals(cityName)) {
            areas = "1277";
        } else if ("德宏傣族景颇族自治州".equals(cityName)) {
            areas = "1278";
        } else if ("怒江傈僳族自治州".equals(cityName)) {
            areas = "1279";
        } else if ("迪庆藏族自治州".equals(cityName)) {
            areas = "1280";
        } else if ("拉萨市".equals(cityName)) {
            // The Tibet group is "拉萨市" at "1281" followed by six names ending in 地区, through
            // "林芝地区" at "1287". Only these exact strings match.
            areas = "1281";
        } else if ("昌都地区".equals(cityName)) {
            areas = "1282";
        } else if ("山南地区".equals(cityName)) {
            areas = "1283";
        } else if ("日喀则地区".equals(cityName)) {
            areas = "1284";
        } else if ("那曲地区".equals(cityName)) {
            areas = "1285";
        } else if ("阿里地区".equals(cityName)) {
            areas = "1286";
        } else if ("林芝地区".equals(cityName)) {
            areas = "1287";
        } else if ("西安市".equals(cityName)) {
            areas = "1288";
        } else if ("铜川市".equals(cityName)) {
            areas = "1289";
        } else if ("宝鸡市".equals(cityName)) {
            areas = "1290";
        } else if ("咸阳市".equals(cityName)) {
            areas = "1291";
        } else if ("渭南市".equals(cityName)) {
            areas = "1292";
        } else if ("延安市".equals(cityName)) {
            areas = "1293";
        } else if ("汉中市".equals(cityName)) {
            areas = "1294";
        } else if ("榆林市".equals(cityName)) {
            areas = "1295";
        } else if ("安康市".equals(cityName)) {
            areas = "1296";
        } else if ("商洛市".equals(cityName)) {
            areas = "1297";
        } else if ("兰州市".equals(cityName)) {
            areas = "1298";
        } else if ("嘉峪关市".equals(cityName)) {
            areas = "1299";
        } else if ("金昌市".equals(cityName)) {
            areas = "1300";
        } else if ("白银市".equals(cityName)) {
            areas = "1301";
        } else if ("天水市".equals(cityName)) {
            areas = "1302";
        } else if ("武威市".equals(cityName)) {
            areas = "1303";
        } else if ("张掖市".equals(cityName)) {
            areas = "1304";
        } else if ("平凉市".equals(cityName)) {
            areas = "1305";
        } else if ("酒泉市".equals(cityName)) {
            areas = "1306";
        } else if ("庆阳市".equals(cityName)) {
            areas = "1307";
        } else if ("定西市".equals(cityName)) {
            areas = "1308";
        } else if ("陇南市".equals(cityName)) {
            areas = "1309";
        } else if ("临夏回族自治州".equals(cityName)) {
            areas = "1310";
        } else if ("甘南藏族自治州".equals(cityName)) {
            areas = "1311";
        } else if ("西宁市".equals(cityName)) {
            // The Qinghai group runs from "西宁市" at "1312" to "海西蒙古族藏族自治州" at "1319". "海南藏族自治州" in
            // this group gives "1316", which is a different code from "海南省" = "21".
            areas = "1312";
        } else if ("海东地区".equals(cityName)) {
            areas = "1313";
        } else if ("海北藏族自治州".equals(cityName)) {
            areas = "1314";
        } else if ("黄南藏族自治州".equals(cityName)) {
            areas = "1315";
        } else if ("海南藏族自治州".equals(cityName)) {
            areas = "1316";
        } else if ("果洛藏族自治州".equals(cityName)) {
            areas = "1317";
        } else if ("玉树藏族自治州".equals(cityName)) {
            areas = "1318";
        } else if ("海西蒙古族藏族自治州".equals(cityName)) {
            areas = "1319";
        } else if ("银川市".equals(cityName)) {
            areas = "1320";
        } else if ("石嘴山市".equals(cityName)) {
            areas = "1321";
        } else if ("吴忠市".equals(cityName)) {
            areas = "1322";
        } else if ("固原市".equals(cityName)) {
            areas = "1323";
        } else if ("中卫市".equals(cityName)) {
            areas = "1324";
        } else if ("乌鲁木齐市".equals(cityName)) {
            // The Xinjiang group runs from "乌鲁木齐市" at "1325" to "五家渠市" at "1342". This is the
            // longest group, mixing 市, 地区 and 自治州 suffixes.
            areas = "1325";
        } else if ("克拉玛依市".equals(cityName)) {
            areas = "1326";
        } else if ("吐鲁番地区".equals(cityName)) {
            areas = "1327";
        } else if ("哈密地区".equals(cityName)) {
            areas = "1328";
        } else if ("昌吉回族自治州".equals(cityName)) {
            areas = "1329";
        } else if ("博尔塔拉蒙古自治州".equals(cityName)) {
            areas = "1330";
        } else if ("巴音郭楞蒙古自治州".equals(cityName)) {
            areas = "1331";
        } else if ("阿克苏地区".equals(cityName)) {
            areas = "1332";
        } else if ("克孜勒苏柯尔克孜自治州".equals(cityName)) {
            areas = "1333";
        } else if ("喀什地区".equals(cityName)) {
            areas = "1334";
        } else if ("和田地区".equals(cityName)) {
            areas = "1335";
        } else if ("伊犁哈萨克自治州".equals(cityName)) {
            areas = "1336";
        } else if ("塔城地区".equals(cityName)) {
            areas = "1337";
        } else if ("阿勒泰地区".equals(cityName)) {
            areas = "1338";
        } else if ("石河子市".equals(cityName)) {
            areas = "1339";
        } else if ("阿拉尔市".equals(cityName)) {
            areas = "1340";
        } else if ("图木舒克市".equals(cityName)) {
            areas = "1341";
        } else if ("五家渠市".equals(cityName)) {
            areas = "1342";
        } else if ("香港".equals(cityName)) {
            // The last three branches hold the suffixless "香港", "澳门" and "台湾" with "1343", "1344"
            // and "1345". Their suffixed forms resolved long before, in the province block, to
            // "32", "33" and "34".
            areas = "1343";
        } else if ("澳门".equals(cityName)) {
            areas = "1344";
        } else if ("台湾".equals(cityName)) {
            areas = "1345";
        }
        // The result is never null: it is either "-" or one of the literals assigned above. A name
        // that matches nothing has been compared against all 379 literals before reaching this
        // line, so the cost of a miss grows with every branch added to the chain.
        return areas;
    }
}
