#!/bin/bash
# Remakes the word placeholders res/drawable/word_*.png: each one solid fill with a short word, for the
# containers and buttons whose layouts hold no child to carry a word (see the layouts that use them).
# Needs ImageMagick (apt-get install imagemagick) and a Noto Sans CJK font: FONT_DIR, by default the fonts
# that Robolectric's native runtime unpacks under /tmp (run any test first).
set -e
cd "$(dirname "$0")/.."
convert=${CONVERT:-/usr/bin/convert}
font_dir=${FONT_DIR:-$(ls -d /tmp/robolectric-nativeruntime-assets/fonts-*/fonts | head -1)}
conf=$(mktemp -d)
trap 'rm -rf "$conf"' EXIT
printf '<?xml version="1.0"?><fontconfig><include ignore_missing="yes">/etc/fonts/fonts.conf</include><dir>%s</dir><cachedir>%s</cachedir></fontconfig>\n' \
    "$font_dir" "$conf" > "$conf/fonts.conf"
export FONTCONFIG_FILE=$conf/fonts.conf

# style: fill, word colour, point size, height, side padding or fixed width (w72)
style() {
    case $1 in
        row)    echo '#FFFFFF #333333 16 24 2' ;;   # a row's label, on the white row
        hint)   echo '#FFFFFF #666666 16 24 2' ;;   # an empty list's message, an input bar's hint
        small)  echo '#FFFFFF #666666 14 20 2' ;;   # the label under a number
        btn)    echo '#D03D3D #FFFFFF 16 32 12' ;;  # a button: white on the theme red
        light)  echo '#FFFFFF #333333 16 40 24' ;;  # a button on the theme red: dark on white
        tile)   echo '#EEEEEE #333333 14 32 w72' ;; # a share target
        music)  echo '#CFF1CF #333333 16 24 2' ;;   # the local-music row's label, on its green
        msg1)   echo '#D03D3D #FFFFFF 16 48 w96' ;; # message page tiles
        msg2)   echo '#F2C94C #333333 16 48 w96' ;;
        water)  echo '#EAF1CF #333333 16 24 w48' ;; # wishing garden buttons: normal, pressed, chosen
        water2) echo '#AA32CC #FFFFFF 16 24 w48' ;;
        water3) echo '#3263CC #FFFFFF 16 24 w48' ;;
        manure) echo '#CFEAF1 #333333 16 24 w48' ;;
        manure2) echo '#3247CC #FFFFFF 16 24 w48' ;;
        manure3) echo '#CC6832 #FFFFFF 16 24 w48' ;;
    esac
}

while IFS='|' read -r name kind word; do
    [ -z "$name" ] && continue
    read -r fill ink size height pad <<< "$(style "$kind")"
    text() { "$convert" -background "$fill" -fill "$ink" -font Noto-Sans-CJK-SC-Regular -pointsize "$size" \
        label:"$word" -trim +repage "$@"; }
    if [[ $pad == w* ]]; then
        width=${pad#w}
    else
        width=$(( $(text -format %w info:) + 2 * pad ))
    fi
    text -gravity center -background "$fill" -extent "${width}x${height}" -strip -colors 8 \
        "PNG8:res/drawable/word_$name.png"
done <<'EOF'
about_hezuo|row|商务合作
about_pingfen|row|给我们评分
about_weibo|row|官方微博
about_check|row|网络检测
about_beian|row|备案信息
backup_local|row|本地备份
backup_backup|row|备份数据
bind_sina|row|新浪微博
bind_qq|row|腾讯QQ
bind_renren|row|人人网
perm_phone|row|电话权限
perm_location|row|位置权限
perm_camera|row|相机权限
perm_storage|row|存储权限
perm_micro|row|麦克风权限
perm_contact|row|通讯录权限
perm_calendar|row|日历权限
clear_cache|row|清除缓存
feedback|row|帮助与反馈
widget_stop|row|插件停止更新的解决办法
text_color|row|文字颜色
widget_click|row|点击插件打开
gesture_edit|row|修改手势密码
mc_last|row|上次经期
mc_cycle|row|周期长度
mc_period|row|经期长度
birth_relation|row|关系
birth_phone|row|手机号码
birth_notice|row|提醒方式
pay_wallet|row|钱包支付
pay_wx|row|微信支付
pay_ali|row|支付宝支付
to_countdown|row|切换为倒数日
to_memorial|row|切换为纪念日
past_records|row|查看以往记录
male|row|男
female|row|女
no_data|hint|暂无数据
no_feedback|hint|暂无反馈
retry|hint|加载失败，点击重试
qian_intro|hint|选择所求之事，点求签抽一支灵签
add_comment|hint|写评论…
praise_total|small|总浇水
praise_friend|small|好友浇水
praise_level|small|等级
login_now|btn|立即登录
private_msg|btn|私信
one_key_login|light|本机号码一键登录
share_wx|tile|微信
share_pyq|tile|朋友圈
share_weibo|tile|微博
share_qq|tile|QQ
share_qzone|tile|QQ空间
share_copy|tile|复制链接
share_sms|tile|短信
share_life|tile|生活圈
share_more|tile|更多
local_music|music|本地音乐
msg_comment|msg1|评论和回复
msg_praise|msg2|关注和赞
wish_water|water|浇水
wish_water_pressed|water2|浇水
wish_water_chosen|water3|浇水
wish_manure|manure|施肥
wish_manure_pressed|manure2|施肥
wish_manure_chosen|manure3|施肥
EOF
