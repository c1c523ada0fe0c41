#!/usr/bin/env python3
# placeholders.py: writes the placeholder art listed in build/placeholders.txt into src/main/res/drawable
# (or the folder a name starts with, e.g. mipmap/),
# one solid shape a drawable (a rectangle, or a circle where the line says so), drawn at mdpi (1 px a dp).
# A line with a kind gets a state selector <name>.xml and one PNG a state (<name>_st_<state>.png):
#   icon  normal / pressed (darker) / selected, checked or activated (orange-mixed) / disabled (pale)
#   check checked, selected or activated (the colour, lightened: text may lie on it) / unchecked (grey)
#   bg    normal (a light colour that keeps text readable) / pressed (light blue) / selected (light orange)
#   text  normal / focused (light yellow)
# Run once after changing the list: python3 build/placeholders.py
import os, re, struct, zlib

RES = 'src/main/res/drawable'
NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def rgb(c):
    return [int(c[i:i + 2], 16) for i in (1, 3, 5)]


def mix(c, other, t):
    return '#' + ''.join('%02X' % round(a + (b - a) * t) for a, b in zip(rgb(c), rgb(other)))


def png(path, w, h, colour, circle):
    r, g, b = rgb(colour)
    rows = []
    for y in range(h):
        row = bytearray(b'\0')
        for x in range(w):
            inside = not circle or ((x + .5 - w / 2) ** 2 + (y + .5 - h / 2) ** 2) <= (min(w, h) / 2) ** 2
            row += bytes((r, g, b, 255)) if inside else b'\0\0\0\0'
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))


STATES = {  # kind -> [(selector states, state name, colour of the state from the line's colour)]
    'icon': [('android:state_enabled="false"', 'd', lambda c: mix(c, '#FFFFFF', .7)),
             ('android:state_pressed="true"', 'p', lambda c: mix(c, '#000000', .35)),
             ('android:state_selected="true"', 's', lambda c: mix(c, '#FF6D00', .55)),
             ('android:state_checked="true"', 's', None), ('android:state_activated="true"', 's', None),
             ('', 'n', lambda c: c)],
    'check': [('android:state_checked="true"', 's', lambda c: mix(c, '#FFFFFF', .45)), ('android:state_selected="true"', 's', None),
              ('android:state_activated="true"', 's', None), ('', 'n', lambda c: '#CFCFCF')],
    'bg': [('android:state_pressed="true"', 'p', lambda c: mix(c, '#64B5F6', .6)),
           ('android:state_selected="true"', 's', lambda c: mix(c, '#FFB74D', .6)),
           ('android:state_checked="true"', 's', None), ('android:state_activated="true"', 's', None),
           ('', 'n', lambda c: c)],
    'text': [('android:state_focused="true"', 'f', lambda c: mix(c, '#FFF176', .6)), ('', 'n', lambda c: c)],
}


def main():
    os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
    count = 0
    for line in open('build/placeholders.txt', encoding='utf-8'):
        parts = line.split()
        if not parts or line.startswith('#'):
            continue
        name, size, colour, flags = parts[0], parts[1], parts[2], parts[3:]
        res = RES
        if '/' in name:   # another resource folder than drawable, e.g. mipmap/ic_launcher
            folder, name = name.split('/')
            res = os.path.join(os.path.dirname(RES), folder)
        w, h = map(int, size.split('x'))
        circle = 'circle' in flags
        kind = next((f for f in flags if f in STATES), None)
        for old in (name + '.xml', name + '.png'):
            if os.path.exists(os.path.join(res, old)):
                os.remove(os.path.join(res, old))
        if not kind:
            png(os.path.join(res, name + '.png'), w, h, colour, circle)
            count += 1
            continue
        items = []
        for states, state, shade in STATES[kind]:
            if shade:
                png(os.path.join(RES, '%s_st_%s.png' % (name, state)), w, h, shade(colour), circle)
                count += 1
            items.append('    <item %s android:drawable="@drawable/%s_st_%s"/>' % (states, name, state) if states
                         else '    <item android:drawable="@drawable/%s_st_%s"/>' % (name, state))
        with open(os.path.join(RES, name + '.xml'), 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- placeholder art, written by build/placeholders.py -->\n'
                    '<selector %s>\n%s\n</selector>\n' % (NS, '\n'.join(items)))
    print('placeholders: %d PNGs written' % count)


main()
