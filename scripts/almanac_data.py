#!/usr/bin/env python3
"""Builds assets/etouch_ecalendar.zip (etouch_ecalendar.db, read by manager/AlmanacDatabase) from the
traditional rules below; run from the project root: python3 scripts/almanac_data.py

Indexes as the app passes them: ganzhi 0-59 (0 = 甲子), branches 0-11 (0 = 子).
- huangli2012 (jx, gz, ji, yi): jx = (day - month + 2) mod 12 as AlmanacDatabase computes it, so the
  day's officer (建除) is (jx - 2) mod 12 and its month branch (day - jx + 2) mod 12; the officer's
  lists, less what the day's Peng Zu taboos forbid (moved to ji).
- huanglijixiong (jx, gz, js, xs): jx = month branch - 2 (寅 month = 0); the month's gods of the day.
- huanglishichen (id, sc, gz, ji, yi): hour sc 0-11 of day gz; lists by the hour's duty god (青龙 ...).
- huanglibaihua: a short explanation of every term above; festivalDetail2016 and huangdaxianqian: placeholders.
"""
import os, sqlite3, tempfile, zipfile

GAN, ZHI = '甲乙丙丁戊己庚辛壬癸', '子丑寅卯辰巳午未申酉戌亥'
OFFICERS = '建除满平定执破危成收开闭'
# Officer: (yi, ji, explanation).
DAY = [
    ('出行 祈福 冠笄 求嗣 会亲友', '动土 破土 开仓 安葬 开渠', '万物始建之日，宜开始与出行，不宜动土。'),
    ('祭祀 沐浴 扫舍 求医 理发 启钻', '嫁娶 出行 开市', '除旧布新之日，宜清扫、治病、去除旧物。'),
    ('祭祀 祈福 开市 交易 纳财 立券', '求医 安葬 动土', '丰满充盈之日，宜求财、经营。'),
    ('修造 盖屋 开渠 祭祀', '嫁娶 开市 出行', '平常平稳之日，宜修整道路与房屋。'),
    ('嫁娶 纳采 订盟 立券 交易 入宅 上梁', '出行 求医', '安定之日，宜订约、婚事与安居。'),
    ('祭祀 纳采 修造 立券', '开仓 出货财 搬家 出行', '执守之日，宜守成与捕捉，不宜迁动。'),
    ('求医 扫舍', '嫁娶 开市 出行 入宅 搬家 安床', '冲破之日，大事不宜，只宜治病、拆除。'),
    ('祭祀 祈福 安床 斋醮', '出行 搬家 开市', '危险之日，做事宜谨慎，不宜登高远行。'),
    ('嫁娶 开市 入宅 搬家 出行 交易 上梁', '安葬 破土', '成就之日，诸事易成。'),
    ('纳财 开仓 祭祀 纳采', '出行 安葬', '收获之日，宜收藏、纳财。'),
    ('开市 出行 嫁娶 入宅 修造 动土 求嗣', '安葬 破土', '开通之日，宜开始新事。'),
    ('安葬 修造 祭祀', '开市 出行 求医 动土 嫁娶', '闭塞之日，宜收藏、筑堤、安葬，不宜开创。'),
]
# Peng Zu taboos of the day's stem and branch, as the items they forbid.
TABOO = {'甲': '开仓', '丁': '理发', '己': '立券', '壬': '开渠', '丑': '冠笄', '寅': '祭祀', '巳': '出行',
         '午': '盖屋', '未': '求医', '申': '安床', '酉': '会亲友', '亥': '嫁娶'}
# Duty gods from 青龙 on: (good, hour yi, hour ji, explanation).
GODS = [
    ('青龙', 1, '嫁娶 出行 开市 祈福', '安葬', '黄道吉神，诸事顺遂。'),
    ('明堂', 1, '入宅 会亲友 求嗣 祭祀', '破土', '黄道吉神，利于见贵人、办事。'),
    ('天刑', 0, '祭祀', '出行 嫁娶 开市', '黑道凶神，主刑罚争讼。'),
    ('朱雀', 0, '祭祀 扫舍', '嫁娶 会亲友 立券', '黑道凶神，主口舌是非。'),
    ('金匮', 1, '纳财 交易 开市 嫁娶', '安葬', '黄道吉神，利于求财、婚事。'),
    ('天德', 1, '祭祀 祈福 出行 求医', '破土', '吉神，逢之百事吉利。'),
    ('白虎', 0, '祭祀', '出行 嫁娶 安葬 动土', '黑道凶神，主伤灾。'),
    ('玉堂', 1, '入宅 搬家 开市 纳财', '破土', '黄道吉神，利于安居、求财。'),
    ('天牢', 0, '安床', '出行 搬家 开市', '黑道凶神，主拘束阻滞。'),
    ('玄武', 0, '祭祀', '出行 交易 纳财', '黑道凶神，主盗失。'),
    ('司命', 1, '祭祀 祈福 求医 修造', '破土', '黄道吉神，利于祈福、日间办事。'),
    ('勾陈', 0, '祭祀', '嫁娶 动土 立券', '黑道凶神，主纠缠拖延。'),
]
TERMS = {
    '出行': '外出旅行、远行。', '理发': '剪发、剃头。', '沐浴': '洗澡、斋戒沐浴。', '扫舍': '打扫房屋、清除杂物。',
    '求医': '看病、求医问药。', '安床': '安放新床。', '嫁娶': '男娶女嫁，举行婚礼。', '纳采': '提亲、送聘礼。',
    '订盟': '订婚、订立盟约。', '冠笄': '成年礼，男子加冠、女子插笄。', '求嗣': '祈求子嗣。', '会亲友': '拜访、宴请亲友。',
    '祭祀': '祭拜祖先、神明。', '祈福': '祈求福运、许愿。', '安葬': '下葬、埋葬。', '破土': '为墓地挖土。',
    '启钻': '迁葬时开启坟墓。', '斋醮': '设坛做法事、祈祷。', '动土': '建房时开始挖地。', '修造': '修建、整修房屋。',
    '上梁': '安装房屋的大梁。', '盖屋': '盖房子、铺屋顶。', '开渠': '开挖沟渠、水道。', '开市': '开业、开张营业。',
    '交易': '买卖、签订交易。', '立券': '订立契约、合同。', '纳财': '收账、进货、收取财物。', '开仓': '开仓取物、放贷。',
    '出货财': '发货、出售货物。', '搬家': '迁居、搬入新居。', '入宅': '住进新房。',
    '月德': '吉神，当月的德神，利于各种事务。', '天赦': '吉神，上天赦免之日，宜祈福、化解。', '六合': '吉神，日与月相合，宜婚事、交易。',
    '三合': '吉神，日与月三合，宜婚事、开市。', '四相': '吉神，当令五行所生之干，宜修造、求财。',
    '母仓': '吉神，当令五行之母，宜纳财、开仓。', '月害': '凶神，日与月相害，不宜求医、交易。',
    '天恩': '吉神，上天施恩之日，宜祈福、施恩。', '驿马': '吉神，主奔走迁动，宜出行、搬家。', '咸池': '凶神，主酒色，不宜嫁娶。',
    '月建': '凶神，当月之建，不宜动土。', '月破': '凶神，日冲月建，大事不宜。', '大耗': '凶神，主耗散，不宜求财。',
    '月厌': '凶神，不宜婚事、远行。', '劫煞': '凶神，主劫夺，不宜出行。', '灾煞': '凶神，主灾病，不宜出行、求医。', '月煞': '凶神，不宜修造、动土。', '四废': '凶神，五行无气，诸事难成。',
}
TIANDE = '丁申壬辛亥甲癸寅丙乙巳庚'    # by month from 寅: a stem or a branch of the day
SIFEI = ['庚申辛酉', '壬子癸亥', '甲寅乙卯', '丙午丁巳']  # by season from spring
LEVELS = ['上上', '上吉', '中吉', '中平', '下下']
READINGS = ['流年', '事业', '财富', '自身', '家庭', '姻缘', '移居', '命运', '健康', '友谊']
SOLAR_TERMS = '小寒大寒立春雨水惊蛰春分清明谷雨立夏小满芒种夏至小暑大暑立秋处暑白露秋分寒露霜降立冬小雪大雪冬至'


def day_items(jx, gz):
    yi, ji, _ = DAY[(jx - 2) % 12]
    yi, ji = yi.split(), ji.split()
    for t in (TABOO.get(GAN[gz % 10]), TABOO.get(ZHI[gz % 12])):
        if t in yi:
            yi.remove(t)
            ji += [t] * (t not in ji)
    assert yi and ji
    return ' '.join(ji), ' '.join(yi)


def duty(start, branch):
    """The duty god of a day (start: 青龙 on 子 in 寅/申 months) or hour (on 申 on 子/午 days), each pair on two."""
    return GODS[(branch - start) % 12]


def month_gods(k, gz):
    b, d, ab = (k + 2) % 12, gz % 12, GAN[gz % 10] + ZHI[gz % 12]
    jie = [5, 2, 11, 8][b % 4]  # 劫煞: three branches before the first of the month's triad (寅午戌: 亥)
    js = [n for n, hit in [('天德', TIANDE[k] in ab), ('月德', '壬庚丙甲'[b % 4] == ab[0]),
                           ('天赦', ab == ['戊寅', '甲午', '戊申', '甲子'][k // 3]), ('六合', (d + b) % 12 == 1),
                           ('三合', (d - b) % 4 == 0 and d != b), ('四相', ab[0] in ['丙丁', '戊己', '壬癸', '甲乙'][k // 3]),
                           ('母仓', ab[1] in ['亥子', '寅卯', '辰戌丑未', '申酉'][k // 3]),
                           ('天恩', gz % 15 < 5 and gz // 15 in (0, 1, 3)), ('驿马', d == (jie + 9) % 12)] if hit]
    xs = [n for n, hit in [('月建', d == b), ('月破', d == (b + 6) % 12), ('大耗', d == (b + 6) % 12),
                           ('月厌', d == (12 - b) % 12), ('劫煞', d == jie), ('灾煞', d == (jie + 1) % 12),
                           ('月煞', d == (jie + 2) % 12), ('咸池', d == (jie + 4) % 12),
                           ('月害', (d + b) % 12 == 7), ('四废', ab in SIFEI[k // 3])] if hit]
    g = duty((b - 2) % 6 * 2, d)
    (js if g[1] else xs).extend([g[0]] * (g[0] not in js))
    return ' '.join(js), ' '.join(xs)


def festival(name):
    return '{"disp_name":"%s","cards":[{"title":"%s","detail":["%s的介绍（待补）"]}]}' % (name, name, name)


def stick(n):
    head, level = '第%d签' % n, LEVELS[(n - 1) % len(LEVELS)]
    return ([n, head, str(n), level, '%s、%s签、签诗、待补。' % (head, level), head + '签题（待补）',
             '%s %s签 签解（待补）' % (head, level)] + ['%s %s（待补）' % (head, r) for r in READINGS])


def build(db):
    c = sqlite3.connect(db)
    c.executescript('''
        CREATE TABLE version(id integer primary key, versioncode integer);
        CREATE TABLE huangli2012(jx integer, gz integer, ji text, yi text);
        CREATE TABLE huanglijixiong(jx integer, gz integer, js text, xs text);
        CREATE TABLE huanglishichen(id integer primary key, sc integer, gz integer, ji text, yi text);
        CREATE TABLE huanglibaihua(key text, value text);
        CREATE TABLE festivalDetail2016(festival_name text, festival_desc text);
        CREATE TABLE huangdaxianqian(id integer primary key, name text, number text, level text, poem text,
            title text, explanation text, liunian text, shiye text, caifu text, zishen text, jiating text,
            yinyuan text, yiju text, mingyun text, jiankang text, youyi text);
        CREATE TABLE android_metadata(locale text);
        INSERT INTO android_metadata VALUES ('zh_CN');
        INSERT INTO version VALUES (1, 1);  -- res/values/strings.xml datadbVersionCode''')
    keys = [(j, g) for j in range(12) for g in range(60)]
    c.executemany('INSERT INTO huangli2012 VALUES (?,?,?,?)', [(j, g) + day_items(j, g) for j, g in keys])
    c.executemany('INSERT INTO huanglijixiong VALUES (?,?,?,?)', [(j, g) + month_gods(j, g) for j, g in keys])
    c.executemany('INSERT INTO huanglishichen(sc, gz, ji, yi) VALUES (?,?,?,?)',
                  [(s, g) + duty(8 + g % 12 % 6 * 2, s)[3:1:-1] for g in range(60) for s in range(12)])
    used = {t for r in DAY + GODS for t in (r[-3] + ' ' + r[-2]).split()}
    assert used <= set(TERMS), used - set(TERMS)
    baihua = dict(TERMS)
    baihua.update({o: '%s日：%s' % (o, d[2]) for o, d in zip(OFFICERS, DAY)})
    baihua.update({g[0]: g[4] for g in GODS})
    c.executemany('INSERT INTO huanglibaihua VALUES (?,?)', sorted(baihua.items()))
    with open('assets/festivals.txt', encoding='utf-8') as f:
        names = [line.split('/')[4] for line in f if line.strip()]
    names += [SOLAR_TERMS[i:i + 2] for i in range(0, len(SOLAR_TERMS), 2)]
    c.executemany('INSERT INTO festivalDetail2016 VALUES (?,?)', [(n, festival(n)) for n in names])
    c.executemany('INSERT INTO huangdaxianqian VALUES (%s)' % ','.join('?' * 17), [stick(n) for n in range(1, 101)])
    c.commit()
    c.execute('VACUUM')
    c.close()


if __name__ == '__main__':
    with tempfile.TemporaryDirectory() as tmp:
        db = os.path.join(tmp, 'etouch_ecalendar.db')
        build(db)
        with zipfile.ZipFile('assets/etouch_ecalendar.zip', 'w') as z, open(db, 'rb') as f:
            z.writestr(zipfile.ZipInfo('etouch_ecalendar.db', (2026, 1, 1, 0, 0, 0)), f.read(), zipfile.ZIP_DEFLATED, 9)
