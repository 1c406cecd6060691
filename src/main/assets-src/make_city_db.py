# Builds assets/city.db, the area table read by app/db/DBCityHelper:
#   china(areaId, areaName, cityId): provinces have cityId 0, cities the province's areaId,
#   districts the city's areaId. The four municipalities list their districts under the
#   province itself (UICity shows the municipality as its only city), beside a "市辖区" row
#   that DBCityHelper.getDistrict leaves out.
# Run: python3 src/main/assets-src/make_city_db.py
import os, sqlite3

AREAS = [
    (110000, "北京市", [(110100, "市辖区", []),
                      (None, None, [(110101, "东城区"), (110102, "西城区"), (110105, "朝阳区")])]),
    (310000, "上海市", [(None, None, [(310101, "黄浦区"), (310104, "徐汇区"), (310115, "浦东新区")])]),
    (440000, "广东省", [(440100, "广州市", [(440104, "越秀区"), (440105, "海珠区"), (440106, "天河区")]),
                      (440300, "深圳市", [(440303, "罗湖区"), (440304, "福田区"), (440305, "南山区")])]),
    (330000, "浙江省", [(330100, "杭州市", [(330102, "上城区"), (330106, "西湖区"), (330108, "滨江区")]),
                      (330200, "宁波市", [(330203, "海曙区"), (330205, "江北区")])]),
    (510000, "四川省", [(510100, "成都市", [(510104, "锦江区"), (510105, "青羊区"), (510107, "武侯区")]),
                      (510700, "绵阳市", [(510703, "涪城区"), (510704, "游仙区")])]),
]

path = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "assets", "city.db")
if os.path.exists(path):
    os.remove(path)
db = sqlite3.connect(path)
db.execute("CREATE TABLE china (areaId INTEGER PRIMARY KEY, areaName TEXT NOT NULL, cityId INTEGER NOT NULL)")
rows = []
for pid, pname, cities in AREAS:
    rows.append((pid, pname, 0))
    for cid, cname, districts in cities:
        if cid is not None:
            rows.append((cid, cname, pid))
        rows += [(did, dname, cid if cid is not None else pid) for did, dname in districts]
db.executemany("INSERT INTO china VALUES (?, ?, ?)", rows)
db.commit()
db.close()
