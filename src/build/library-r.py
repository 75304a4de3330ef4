"""Writes an R class for each library package: names from the AAR's R.txt, values from the app's final R.txt."""
import os
import re
import sys

target = sys.argv[1]
final = {}
for line in open(os.path.join(target, 'R.txt'), encoding='utf-8'):
    parts = line.split(None, 3)
    if len(parts) == 4:
        final[(parts[1], parts[2])] = (parts[0], parts[3].strip())

packages = {}
xdir = os.path.join(target, 'aar-x')
for lib in sorted(os.listdir(xdir)):
    rtxt = os.path.join(xdir, lib, 'R.txt')
    manifest = os.path.join(xdir, lib, 'AndroidManifest.xml')
    if not (os.path.isfile(rtxt) and os.path.isfile(manifest)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
    names = packages.setdefault(pkg, {})
    for line in open(rtxt, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) >= 3:
            names[(parts[1], parts[2])] = parts[0]

alias = {('styleable', 'ColorStateListItem_android_lStar'): ('styleable', 'ColorStateListItem_lStar')}
for pkg, names in packages.items():
    if pkg == 'com.jalvefen.bolsaVirtual':
        continue
    classes = {}
    for (kind, name), jtype in sorted(names.items()):
        value = final.get(alias.get((kind, name), (kind, name)))
        if jtype == 'int[]':
            body = value[1] if value and value[0] == 'int[]' else '{ }'
            decl = f'public static int[] {name} = {body};'
        else:
            body = value[1] if value and value[0] == 'int' else '0'
            decl = f'public static int {name} = {body};'
        classes.setdefault(kind, []).append(decl)
    out = [f'package {pkg};', '', 'public final class R {']
    for kind, decls in classes.items():
        out.append(f'  public static final class {kind} {{')
        out.extend('    ' + d for d in decls)
        out.append('  }')
    out.append('}')
    path = os.path.join(target, 'generated-sources', 'r', *pkg.split('.'))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, 'R.java'), 'w', encoding='utf-8').write('\n'.join(out) + '\n')
