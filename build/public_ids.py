#!/usr/bin/env python3
# public_ids.py [LIBRES]: writes src/main/res/values/public.xml, which pins each resource that is
# defined (in src/main/res or in LIBRES/*, the libraries' res) to the number that the first
# commit's id-holder classes in src/main/java give it (constants like 0x7f110010 or 2131689475).
# The type byte follows aapt's alphabetical order of the original build. Conflicts (one id for
# two names, or one name with two ids of one type) are left out and reported on stderr.
import os, re, sys, glob
from xml.etree import ElementTree

TYPES = {1: 'anim', 2: 'animator', 3: 'array', 4: 'attr', 5: 'bool', 6: 'color', 7: 'dimen',
         8: 'drawable', 9: 'id', 10: 'integer', 11: 'interpolator', 12: 'layout', 13: 'menu',
         14: 'mipmap', 15: 'plurals', 16: 'raw', 17: 'string', 18: 'style', 20: 'xml'}
VALUE_TAGS = {'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'item': None,
              'declare-styleable': None, 'eat-comment': None, 'skip': None, 'public': None}
OUT = 'src/main/res/values/public.xml'
IDS = 'src/main/res/values/ids.xml'  # every id that the holders list and no other values file defines


def defined(res_dirs):
    names = {}  # (type, java name) -> resource name
    for res in res_dirs:
        for d in glob.glob(os.path.join(res, '*')):
            kind = os.path.basename(d).split('-')[0]
            for f in glob.glob(os.path.join(d, '*')):
                if kind != 'values':
                    n = os.path.basename(f).split('.')[0]
                    names[(kind, n)] = n
                elif f.endswith('.xml') and os.path.abspath(f) not in (os.path.abspath(OUT), os.path.abspath(IDS)):
                    try:
                        root = ElementTree.parse(f).getroot()
                    except ElementTree.ParseError as e:
                        print('public_ids: cannot read %s: %s' % (f, e), file=sys.stderr)
                        continue
                    for el in root:
                        name = el.get('name')
                        if not isinstance(el.tag, str) or not name:
                            continue
                        typ = el.get('type') if el.tag == 'item' else VALUE_TAGS.get(el.tag, el.tag)
                        if el.tag == 'declare-styleable':
                            names.update((('attr', a.get('name')), a.get('name')) for a in el.iter('attr')
                                         if not a.get('name', 'android:').startswith('android:'))
                        if typ:
                            names[(typ, name.replace('.', '_'))] = name
    return names


def holders():
    pins = {}  # (type, name) -> set of ids
    for root, _, files in os.walk('src/main/java'):
        for f in files:
            if not f.endswith('.java'):
                continue
            s = open(os.path.join(root, f), encoding='utf-8', errors='replace').read()
            s = re.sub(r'/\*.*?\*/|//[^\n]*', '', s, flags=re.S)
            for name, v in re.findall(r'\b(\w+)\s*=\s*(0x7[fF][0-9a-fA-F]{6}|21[0-9]{8})\b', s):
                n = int(v, 16) if v[:2].lower() == '0x' else int(v)
                typ = TYPES.get((n >> 16) & 0xff)
                if n >> 24 == 0x7f and typ:
                    pins.setdefault((typ, name), set()).add(n)
    return pins


def write(path, text):
    if not os.path.exists(path) or open(path, encoding='utf-8').read() != text:
        tmp = os.path.join(os.path.dirname(path), '.public.tmp%d' % os.getpid())
        open(tmp, 'w', encoding='utf-8').write(text)
        os.replace(tmp, path)


def main():
    res_dirs = ['src/main/res'] + sorted(glob.glob(os.path.join(sys.argv[1] if len(sys.argv) > 1 else 'target/libres', '*/')))
    have = defined(res_dirs)
    pins = holders()
    own = defined(['src/main/res'])
    ids = sorted(n for t, n in pins if t == 'id' and ('id', n) not in own)
    write(IDS, '<?xml version="1.0" encoding="utf-8"?>\n<!-- written by build/public_ids.py -->\n<resources>\n%s\n</resources>\n'
          % '\n'.join('    <item type="id" name="%s"/>' % n for n in ids))
    have.update((('id', n), n) for n in ids)
    by_id = {}
    for key, ids in pins.items():
        for n in ids:
            by_id.setdefault(n, set()).add(key)
    lines, conflicts = [], []
    for (typ, name), ids in sorted(pins.items(), key=lambda kv: min(kv[1])):
        if len(ids) > 1:
            conflicts.append('%s/%s has ids %s' % (typ, name, ' '.join('0x%08x' % n for n in sorted(ids))))
        elif len(by_id[min(ids)]) > 1:
            conflicts.append('0x%08x is given to %s' % (min(ids), ' '.join('%s/%s' % k for k in sorted(by_id[min(ids)]))))
        elif (typ, name) in have:
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (typ, have[(typ, name)], min(ids)))
    for c in sorted(set(conflicts)):
        print('public_ids: conflict, left out: ' + c, file=sys.stderr)
    text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- written by build/public_ids.py -->\n<resources>\n%s\n</resources>\n' % '\n'.join(lines)
    write(OUT, text)
    print('public_ids: %d pinned, %d conflicts' % (len(lines), len(set(conflicts))), file=sys.stderr)


main()
