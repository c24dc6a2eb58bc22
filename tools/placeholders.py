#!/usr/bin/env python3
"""Writes the placeholder assets under src/main/assets (run from the project root).

Every atlas region the code looks up becomes a solid rectangle in a colour of its own (pressed
looks darker, disabled ones grey, shadows dark and see-through, damage flashes in their element's
colour), with a word on buttons that have no text; strips have one shape per frame. Sounds and
music are short silent files, the font is a copy of DejaVu Sans. Needs ImageMagick and sox.

Region lines: NAME WxH [xFRAMES] [*COUNT] [btn|dis] ["WORD"]
  xFRAMES  a strip of that many frames, each WxH (SpriteAnimation splits it)
  *COUNT   indexed regions NAME 0..COUNT-1 (findRegion(name, i))
  btn      also NAME_down (AtlasButton); dis: also NAME_down and NAME_disabled (DisabledButton)
  "WORD"   written on the shape
"""
import hashlib, colorsys, os, re, shutil, subprocess, sys

ASSETS = "src/main/assets"
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"
CLASSES = "novice warrior hunter druid vampire pyromancer cryomancer warlock paladin stargazer".split()
WEAPONS = "bubblegun guard boomerang tail grimoire fireball icicles pine_fury shield energy_sphere".split()
PASSIVES = "crit damage defense hp player_speed range regeneration recharge size weapon_speed xp".split()
POWER_UPS = ("coin crit damage defense hp level luck player_speed range recharge regeneration reroll size "
             "weapon_speed xp").split()
ELEMENTS = ["normal", "fire", "ice", "electricity", "poison"]
ELEMENT_COLOURS = {"normal": "#f0f0f0", "fire": "#ff7a1a", "ice": "#66d9ff", "electricity": "#ffe633",
                   "poison": "#6acc3a"}

UI_LOADING = """
background 90x200
progress_bar 82x8
loading_knob 2x6
loading_knob_before 2x6
"""

UI_GENERAL = """
button 60x20 btn
button_small 56x16 btn
button_accept 20x20 btn "ok"
button_cancel 20x20 btn "x"
frame 74x84
icon_ad 16x16 "ad"
icon_coin 16x16 "$"
""" + "".join("upgrade_%s 24x24 x4 \"%s\"\n" % (w, w[:4]) for w in WEAPONS) \
    + "".join("upgrade_%s 24x24 \"%s\"\n" % (p, p[:4]) for p in PASSIVES) \
    + "".join("power_up_%s 18x18 \"%s\"\n" % (p, p[:4]) for p in POWER_UPS)

UI_MENU = """
background 90x200
background_parallax 90x60 x5 *4
button_achievement 31x32 btn "achiev"
button_authors 31x32 btn "authors"
button_back 31x32 btn "back"
button_more 31x32 btn "more"
button_play 31x32 btn "play"
button_power_ups 31x32 btn "power"
button_rate 31x32 btn "rate"
button_settings 31x32 btn "options"
button_shop 31x32 btn "shop"
button_statistic 31x32 btn "stats"
button_tutorial 31x32 btn "help"
button_left 24x20 btn "<"
button_right 24x20 btn ">"
button_upgrade 20x20 dis "+"
button_downgrade 20x20 dis "-"
button_card 40x56
button_card_violet 40x56
button_card_gold 40x56 x5
button_card_iron 40x56 x5
button_coin 24x16 x13 "$"
button_leaderboard 20x20 "top"
button_leaderboard_old 20x20 "old"
button_loot_box 28x24 "box"
button_loot_box_notify 28x24 "box!"
card_back 40x56
card_gold_back 40x56
card_iron_back 40x56
card_violet_back 40x56
checkbox 24x16 btn "off"
checkbox_checked 24x16 btn "on"
coins_s 18x18 "$"
coins_m 18x18 "$$"
coins_l 18x18 "$$$"
coins_xl 18x18 "$4"
coins_xxl 18x18 "$5"
daily_reward 24x24
daily_reward_blackout 24x24
daily_reward_light_blackout 24x24
icon_lock 16x16 "lock"
icon_loot_box 16x16 "box"
loot_box 18x18 "box"
loot_box_close 29x30 "box"
loot_box_open 29x30 "open"
loot_box_opening_top 29x30 x30
loot_box_opening_bottom 29x30 x30
rate 16x16 x6 "*"
shine_gold 128x128
shine_iron 128x128
shine_violet 128x128
stage 82x32 *3 "stage"
stage_unlocked 82x32 *3 "buy"
stage_locked 82x32 "locked"
stage_title 58x16
tutorial 164x64 *11 "tutorial"
vip 24x24 "VIP"
coins_2000 24x24 "2000"
coins_4500 24x24 "4500"
coins_10000 24x24 "10k"
coins_22000 24x24 "22k"
coins_48000 24x24 "48k"
""" + "".join("%s 22x22 \"%s\"\n%s_locked 22x22 \"%s\"\n%s_weapon 24x24\n%s_weapon_locked 24x24\n"
              % (c, c[:4], c, c[:4], c, c) for c in CLASSES)


UI_STAGE = """
blackout 90x200
blackout_joystick 90x200
blackout_screen 90x200
black_border 90x45
freeze 90x200
boss_flash_knob 2x4
boss_health_knob 2x4
experience_knob 2x4
experience_knob_before 2x4
flash_knob 2x4
flash_knob_before 2x4
health_knob 2x4
health_knob_before 2x4
progress_bar 60x6
progress_bar_boss 60x6
button_card 40x56 x10
button_card_gold 40x56 x11
button_card_iron 40x56 x11
button_crate 40x40 x3 "crate"
button_pause 16x16 "II"
button_reroll 20x20 x6 "re"
button_stats 31x16 btn "stats"
compass 12x12 ">"
cursor 8x8
frame_upgrade 24x24 x5
gem 16x16 x17 *5
inventory_select 24x24 x36
joystick_background 40x40
joystick_hide 40x40 x10
joystick_knob 16x16
reflection 40x56 x42
revive 16x16 x10 "+"
shine 64x64 x2
stuff 16x16 *23
"""


PLAYER = "player_shadow 16x16\n" + "".join(
    "%s 16x16 x66 \"%s\"\n%s_damage 16x16 x66\n%s_launch 32x32 x20\n" % (c, c[:2], c, c) for c in CLASSES)

SPRITE = """
boomerang 12x12 *4
boomerang_buff 12x12 *4
boomerang_shadow 12x12
bubblegun 10x10 *4
bubblegun_buff 10x10 *4
bubblegun_shadow 10x10 *4
bubblegun_pop 16x16 x5 *4
bubblegun_pop_buff 16x16 x5 *4
bubblegun_pop_shadow 16x16 x5 *4
coin 8x8 x13 *3
coin_shadow 8x4 x13 *3
crate 16x16 *3
crate_shadow 16x6
energysphere 14x14 x4 *4
energysphere_shadow 14x14 x4 *4
energysphere_diffusion 20x20 x10 *4
energysphere_diffusion_shadow 20x20 x10 *4
energysphere_gamma 12x12 x9
energysphere_gamma_shadow 12x12 x9
energysphere_gamma_trail 12x12 x9
energysphere_gamma_trail_shadow 12x12 x9
experience_spark 8x8 x8 *3
experience_spark_shadow 8x4 x8 *3
fireball 12x12 x7 *4
fireball_buff 12x12 x7 *4
fireball_shadow 12x12 x7 *4
fireball_charge 12x12 x6 *4
fireball_charge_shadow 12x12 x6 *4
fireball_explosion 24x24 x7 *4
fireball_explosion_buff 24x24 x7 *4
fireball_explosion_shadow 24x24 x7 *4
fireball_diffusion 16x16 x6 *4
fireball_diffusion_buff 16x16 x6 *4
fireball_diffusion_shadow 16x16 x6 *4
gem 10x10 x17 *5
gem_shadow 10x4
grimoire 14x14 x6 *4
grimoire_heal 14x14 x6 *4
grimoire_shadow 14x14 x6 *4
guard 12x12 x36 *4
guard_shadow 12x12 x36 *4
guard_beam 8x40 x10
guard_beam_shadow 8x40 x10
icicles 8x16 *4
icicles_buff 8x16 *4
icicles_shadow 8x16 *4
icicles_crash 16x16 x3 *4
icicles_crash_buff 16x16 x3 *4
icicles_crash_shadow 16x16 x3 *4
loot_box 16x16 "box"
loot_box_shadow 16x6
pill 8x8 *3
pill_shadow 8x4
pinefury 10x10 *4
pinefury_buff 10x10 *4
pinefury_shadow 10x10 *4
pinefury_diffusion 16x16 x3 *4
pinefury_diffusion_buff 16x16 x3 *4
pinefury_diffusion_shadow 16x16 x3 *4
shield 24x24 x5 *4
shield_damage 24x24 x5 *4
shield_shadow 24x24 x5 *4
tail 8x8 *4
tail_end 8x8 *4
"""


def flashes(name, size, extra="", kinds=("",)):
    """The region, its shadow and its five element flashes (damage taken)."""
    lines = "%s %s%s\n" % (name, size, extra)
    lines += "%s_shadow %s%s\n" % (name, size, extra)
    for k in kinds:
        lines += "".join("%s%s_damage_%s %s%s\n" % (name, k, e, size, extra) for e in ELEMENTS)
    return lines


def stage(number, scenery):
    spec = "background 64x64\nscenery 24x24 *%d\n" % scenery + flashes("enemy", "16x16", " x4 *10")
    spec += "".join(flashes("mini_boss_%d" % i, "24x24", " x8") for i in range(5))
    spec += "mini_boss_2_shield 32x32 x2\nmini_boss_3_dust 24x12 x3\nmini_boss_4_track 16x8 x10\n"
    if number == 0:  # the desert boss: head and body with two worn looks, jaws, sand
        for part in ("boss_head", "boss_body"):
            spec += flashes(part, "32x32", " x6", ("", "_scratched", "_damaged"))
            spec += "%s_scratched 32x32 x6\n%s_damaged 32x32 x6\n" % (part, part)
        spec += flashes("boss_jaws", "32x16", " x2") + "boss_sand 24x24 x7\n"
    elif number == 1:  # the forest boss: head, three body segments, minions and shots
        spec += flashes("boss_head", "32x32") + flashes("boss_head_blink", "32x32", " x11")
        spec += flashes("boss_head_attack", "32x32", " x5") + flashes("boss_body", "24x24", " x12 *3")
        spec += flashes("boss_minion", "12x12", " x4") + "boss_minion_explosion 16x16 x6\n"
        spec += "boss_minion_explosion_shadow 16x16 x6\nboss_pit 24x24 x7\nboss_hole 16x16 x6\n"
        spec += "boss_projectile_blood 8x8 x5\nboss_projectile_blood_disappear 8x8 x3\n"
        spec += "boss_projectile_resin 8x8 x5\nboss_projectile_resin_disappear 8x8 x3\n"
        spec += "boss_projectile_shadow 8x8 x5\nboss_projectile_disappear_shadow 8x8 x3\n"
    else:  # the winter boss: a head and its body segments
        spec += flashes("boss_head", "32x32", " x6") + flashes("boss_body", "24x24", " x6")
    return spec


def colour(name):
    """A colour of the region's own, from its name; the suffixes keep their meaning."""
    base = re.sub(r"_(down|disabled|locked|shadow|buff)$", "", name)
    base = re.sub(r"_damage_(%s)$" % "|".join(ELEMENTS), "", base)
    h = int(hashlib.md5(base.encode()).hexdigest()[:6], 16)
    r, g, b = colorsys.hsv_to_rgb((h % 360) / 360.0, 0.55 + (h >> 9) % 30 / 100.0, 0.85)
    alpha = 1.0
    m = re.search(r"_damage_(%s)$" % "|".join(ELEMENTS), name)
    if m:
        return ELEMENT_COLOURS[m.group(1)], 1.0
    if name.endswith("_shadow") or "blackout" in name or name.startswith("black"):
        return "#000000", 0.45
    if name.endswith("_down"):
        r, g, b = r * 0.6, g * 0.6, b * 0.6
    if name.endswith("_disabled") or name.endswith("_locked") or name.endswith("_locked_weapon"):
        grey = (r + g + b) / 3
        r = g = b = grey * 0.7
    if name.endswith("_buff"):
        r, g, b = min(1, r + 0.3), min(1, g + 0.3), min(1, b + 0.3)
    if name.startswith("shine"):
        alpha = 0.5
    return "#%02x%02x%02x" % (int(r * 255), int(g * 255), int(b * 255)), alpha


def parse(spec):
    regions = []  # (name, index, frameW, frameH, frames, word)
    for line in spec.strip().splitlines():
        word = None
        if '"' in line:
            line, word = line.split('"')[0], line.split('"')[1]
        parts = line.split()
        name, (w, h) = parts[0], map(int, parts[1].split("x"))
        frames, count, kinds = 1, 0, [""]
        for p in parts[2:]:
            if p.startswith("x"):
                frames = int(p[1:])
            elif p.startswith("*"):
                count = int(p[1:])
            elif p == "btn":
                kinds = ["", "_down"]
            elif p == "dis":
                kinds = ["", "_down", "_disabled"]
        for k in kinds:
            for i in (range(count) if count else [-1]):
                regions.append((name + k, i, w, h, frames, word))
    return regions


def build_atlas(page, spec):
    regions = parse(spec)
    # shelf packing, tallest first, one pixel between shapes
    order = sorted(regions, key=lambda r: (-r[3], -r[2] * r[4]))
    width = max(256, max(r[2] * r[4] for r in regions) + 2)
    width = 1 << (width - 1).bit_length()
    x = y = shelf = 1
    placed = []
    for r in order:
        rw, rh = r[2] * r[4], r[3]
        if x + rw + 1 > width:
            x, y, shelf = 1, y + shelf + 1, 1
        placed.append((r, x, y))
        x += rw + 1
        shelf = max(shelf, rh)
    height = 1 << (y + shelf + 1 - 1).bit_length()
    mvg = ["viewbox 0 0 %d %d" % (width, height), "font '%s'" % FONT, "stroke-width 1"]
    for (name, index, w, h, frames, word), px, py in placed:
        fill, alpha = colour(name)
        for f in range(frames):
            fx = px + f * w
            shade = 1.0 - 0.25 * (f % 4) / 3 if frames > 1 else 1.0
            mvg.append("fill-opacity %.2f fill '%s' stroke '%s' stroke-opacity %.2f" % (
                alpha * shade if alpha < 1 else shade, fill, "#202020", alpha))
            mvg.append("rectangle %d,%d %d,%d" % (fx, py, fx + w - 1, py + h - 1))
            if word and index >= 0 and f == 0:
                word = "%s %d" % (word, index)
            if word:
                size = max(5, min(h * 0.55, (w - 2) * 1.6 / max(1, len(word))))
                mvg.append("fill-opacity 1 fill '#101010' stroke none font-size %.1f" % size)
                mvg.append("text %.1f,%.1f '%s'" % (fx + max(1, (w - size * 0.6 * len(word)) / 2),
                                                    py + h / 2 + size * 0.35, word.replace("'", "")))
    png = os.path.join(ASSETS, page + ".png")
    with open("/tmp/placeholder.mvg", "w") as out:
        out.write("\n".join(mvg) + "\n")
    subprocess.run(["convert", "-background", "none", "mvg:/tmp/placeholder.mvg", "-define",
                    "png:exclude-chunks=date,time", "-strip", png], check=True)
    lines = ["", page + ".png", "size: %d,%d" % (width, height), "format: RGBA8888", "filter: Nearest,Nearest",
             "repeat: none"]
    for (name, index, w, h, frames, word), px, py in sorted(placed, key=lambda p: (p[0][0], p[0][1])):
        rw = w * frames
        lines += [name, "  xy: %d, %d" % (px, py), "  size: %d, %d" % (rw, h)]
        lines += ["  index: %d" % index] if index >= 0 else []
    with open(os.path.join(ASSETS, page + ".atlas"), "w") as out:
        out.write("\n".join(lines) + "\n")


SOUNDS = ("button button_alternative button_arrow card_appear card_disappear downgrade loot_box_open loot_class "
          "loot_coins loot_evolution loot_upgrade_by_choice player_launch switch_off switch_on upgrade "
          "accept boomerang_shot boss_appear boss_destroy boss_projectile bubblegun_pop bubblegun_shot button_card "
          "button_slot cancel coin crate crate_destroy cursor defeat enemy_destroy energy_sphere_appear "
          "energy_sphere_shot error experience_spark fireball_explosion fireball_shot freeze gem grimoire_attack "
          "grimoire_lifesteal guard_appear guard_beam icicles_crash icicles_shot loot_box mini_boss_appear "
          "mini_boss_destroy mini_boss_enrage pill pine_fury_shot player_damage reroll shield_appear shield_damage "
          "shield_destroy stuff victory").split()
MUSIC = ["menu"] + ["%s_%d" % (m, i) for i in range(3) for m in ("stage", "mini_boss", "boss")]


def main():
    os.makedirs(os.path.join(ASSETS, "sound"), exist_ok=True)
    os.makedirs(os.path.join(ASSETS, "music"), exist_ok=True)
    atlases = {"texture_ui_loading": UI_LOADING, "texture_ui_general": UI_GENERAL, "texture_ui_menu": UI_MENU}
    atlases.update({"texture_ui_stage": UI_STAGE, "texture_player": PLAYER, "texture_sprite": SPRITE,
                    "texture_stage_0": stage(0, 6), "texture_stage_1": stage(1, 14), "texture_stage_2": stage(2, 4)})
    for page, spec in atlases.items():
        build_atlas(page, spec)
    for s in SOUNDS:
        subprocess.run(["sox", "-n", "-r", "8000", "-c", "1", "-b", "16", os.path.join(ASSETS, "sound", s + ".wav"),
                        "trim", "0", "0.05"], check=True)
    for m in MUSIC:
        subprocess.run(["sox", "-n", "-r", "8000", "-c", "1", os.path.join(ASSETS, "music", m + ".ogg"),
                        "trim", "0", "1"], check=True)
    shutil.copyfile(FONT, os.path.join(ASSETS, "font.ttf"))


if __name__ == "__main__":
    main()
