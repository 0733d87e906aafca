#!/usr/bin/env python3
"""Writes aapt2 --stable-ids lines from the project's hand-written R classes, so that every
resource gets the id those classes give it (the R classes are the truth; ids of resources that
do not exist are ignored by aapt2).  Usage: r-ids.py SRC_DIR PACKAGE OUT_FILE [LIB_STYLES]
LIB_STYLES: names of the libraries' styles, which have dots where R fields have underscores."""
import re
import sys
from pathlib import Path

src, package, out = sys.argv[1:4]
lib_styles = {}
if len(sys.argv) > 4:
    lib_styles = {n.replace('.', '_'): n for n in Path(sys.argv[4]).read_text().split()}
ids = {}
field = re.compile(r'static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')
for path in list(Path(src).rglob('R.java')) + list(Path(src).rglob('R$*.java')):
    kind = None
    for line in path.read_text(encoding='utf-8').splitlines():
        c = re.search(r'\bclass\s+(?:R\$)?(\w+)', line)
        if c:
            kind = c.group(1)
            continue
        m = field.search(line)
        if m and kind not in (None, 'R', 'styleable'):
            v = int(m.group(2), 0)
            if v >> 24 == 0x7f:
                ids[(kind, m.group(1))] = v
with open(out, 'w') as f:
    for (kind, name), v in sorted(ids.items(), key=lambda e: e[1]):
        if kind == 'style':
            name = lib_styles.get(name, name)
        f.write('%s:%s/%s = 0x%08x\n' % (package, kind, name, v))
