#!/usr/bin/env python3
"""Edits the pom's left-out list: leftout.py remove PATH... | add PATH... | list"""
import re, sys
POM = __file__.rsplit("/src/build/", 1)[0] + "/pom.xml"
s = open(POM).read()
m = re.search(r"(<left.out>\n)(.*?)(    </left.out>)", s, re.S)
items = [l.strip() for l in m.group(2).splitlines() if l.strip()]
cmd, args = sys.argv[1], sys.argv[2:]
if cmd == "list":
    print("\n".join(items)); sys.exit(0)
if cmd == "remove":
    items = [i for i in items if i not in args]
elif cmd == "add":
    items = sorted(set(items) | set(args))
body = "".join(f"        {i}\n" for i in items)
open(POM, "w").write(s[:m.start()] + m.group(1) + body + m.group(3) + s[m.end():])
