#!/usr/bin/env python3
"""Rebuilds not-built.txt, the list of source files the build leaves out because they don't
compile yet: starts from every file, compiles (mvn compile), moves each file that has an error
onto the list and compiles again, until the rest compiles.  Usage (from the project root):
  python3 tools/not-built.py          start from every file
  python3 tools/not-built.py --keep   start from the current list (only adds files)"""
import re
import subprocess
import sys
from pathlib import Path

LIST = Path('not-built.txt')
HEADER = ('# Source files the build leaves out (paths under src/main/java): they don\'t compile yet.\n'
          '# Each part takes its files off as they compile; tools/not-built.py rebuilds the list.\n')
ERR = re.compile(r'(?:^e: |\[ERROR\] )(?:file://)?\S*?/target/src-built/(\S+?\.(?:kt|java))[:\[]')


def listed():
    if not LIST.exists():
        return set()
    return {l.split('#')[0].strip() for l in LIST.read_text().splitlines()} - {''}


def write(files):
    LIST.write_text(HEADER + ''.join(f + '\n' for f in sorted(files)))


def main():
    files = listed() if '--keep' in sys.argv else set()
    write(files)
    for round_ in range(1, 100):
        out = subprocess.run(['mvn', '-B', '-o', '-q', 'clean', 'compile'], capture_output=True, text=True)
        log = out.stdout + out.stderr
        bad = set(ERR.findall(log)) - files
        print(f'round {round_}: {len(bad)} more files with errors, {len(files)} listed', flush=True)
        if out.returncode == 0:
            return 0
        if not bad:
            print(log[-4000:])
            return 1
        files |= bad
        write(files)
    return 1


if __name__ == '__main__':
    sys.exit(main())
