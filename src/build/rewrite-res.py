"""Rewrites library res/ folders so that Debian's aapt (framework API 29) can link them."""
import os
import re
import shutil
import sys

root = sys.argv[1]
macro_def = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)

for lib in os.listdir(root):
    res = os.path.join(root, lib)
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for d in os.listdir(res):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(res, d)):
                text = open(os.path.join(res, d, f), encoding='utf-8').read()
                for name, value in macro_def.findall(text):
                    macros[name] = value.strip()
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            if not f.endswith('.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            new = macro_def.sub('', text)
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
            if d.startswith('values'):
                new = new.replace('<attr name="android:lStar"/>', '')
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
                new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
                new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)
